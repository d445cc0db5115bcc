/*
 * Loads the logged-in user's machines from the server, then shows them in four tabs: the full list
 * plus three lists split by activeStatus. A search box filters by psamCode and a rule picker
 * filters by brand. The unfiltered server list is kept in a cache, and every filter rebuilds the
 * shown list from that cache, re-splits it, and rebuilds the tab titles (with counts) and the
 * pager. Activation runs as a chain of requests: online check, base URL lookup, brand lookup, an
 * optional captcha image, then the activation post, which ends with a reload. Tab fragments call
 * back through the implemented interfaces, and the public getters expose the live lists.
 */
package ixlevia.keystore.UIActivity.Home;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.ActivatePagerAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.AllMachineListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.AllMachineModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.AppDynamicSelectByURLModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.PosBrandSelectByposIdModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.Login.LoginActivity;
import ixlevia.keystore.UIActivity.Other.WebActivity;
import ixlevia.keystore.UIFragment.Dialog.DialogActivate;
import ixlevia.keystore.UIFragment.Dialog.DialogActivateEnter;
import ixlevia.keystore.UIFragment.Dialog.DialogSelectRule;
import ixlevia.keystore.UIFragment.Dialog.IDialogActivate;
import ixlevia.keystore.UIFragment.Dialog.IDialogActivateEnter;
import ixlevia.keystore.UIFragment.Dialog.IDialogSelectRule;
import ixlevia.keystore.UIFragment.MachineActivate.TabhostActivateMachine;
import ixlevia.keystore.UIFragment.MachineActivate.TabhostAllMachine;
import ixlevia.keystore.UIFragment.MachineActivate.TabhostUnactivateMachine;
import ixlevia.keystore.UIFragment.MachineActivate.TabhostUnonMachine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

/**
 * 激活机具界面 包括全部、未达标、已激活、未激活
 */
public class ActivateActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener,
        TabhostAllMachine.AllMachineCallback, TabhostUnactivateMachine.UnactivateCallback,
        TabhostActivateMachine.ActivateMachineCallback, TabhostUnonMachine.UnonMachineCallback,
        IDialogActivateEnter, IDialogActivate, IDialogSelectRule {

    /**
     * Request code matched in onActivityResult for results that carry a "qrcode_result" extra.
     */
    private static final int REQ_CODE = 0x404;
    private final static String TAG = "ActivateActivity";
    private TabLayout tab_title;//标题栏
    private ViewPager vp_content;//替换页卡
    /**
     * Rebuilt as exactly four "label count" strings. Their order must match the tab positions and
     * the pages the adapter builds from this list.
     */
    private ArrayList<String> mTitleArray = new ArrayList<>();
    /**
     * Millisecond timestamp string from the latest captcha request. It names the image file and is
     * sent again as "time" with an activation that needs a code.
     */
    private String timeCode;

    /**
     * Counts successful list loads. Only while it is still 0 is the code passed in the intent
     * copied into the search box.
     */
    private int isRefresh = 0;//判断是否第一次刷新
    /**
     * Set by the fragment activate and transfer callbacks. onEnterClick does nothing while it is
     * null.
     */
    private String psamId;
    /**
     * Taken from the brand lookup's reserve field and sent as "psam" in the captcha and activation
     * requests.
     */
    private String psamCode;
    private PromptDialog promptDialog;

    /**
     * List currently shown, which is the cache after any search or brand filter.
     */
    private ArrayList<AllMachineListModel> mAllMachineListModel = new ArrayList<>();
    /**
     * Full server list. Only setSelectAllByMoney replaces it, and every filter starts again from
     * it.
     */
    private ArrayList<AllMachineListModel> cacheAllMachineListModel = new ArrayList<>();
    /**
     * The three status lists below are cleared and refilled by traverseAllMachineListModel each
     * time the shown list changes.
     */
    private ArrayList<AllMachineListModel> mUnonMachineListModel = new ArrayList<>();
    private ArrayList<AllMachineListModel> mUnactivateMachineListModel = new ArrayList<>();
    private ArrayList<AllMachineListModel> mActivateMachineListModel = new ArrayList<>();
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();

    private String timeText;
    private EditText searchBox;
    /**
     * Starts as the intent's "code" extra, which may be null. It is cleared after the first
     * successful load so later reloads do not apply it again.
     */
    private String searchCode = "";
    private DialogActivateEnter mDialogActivateEnter;
    private DialogActivate mDialogActivate;
    private DialogSelectRule mDialogSelectRule;
    /**
     * Base address for the captcha and activation endpoints. It stays null until the URL lookup
     * succeeds, so updataVerificationCode does nothing before then.
     */
    private String urlStr;
    private UserLoginModel mLoginUserModel;
    /**
     * Rule list from the shared rule model. selectBank indexes it by the position the picker
     * dialog reports.
     */
    private ArrayList<IncomeRuleListModel> mIncomeRuleListModel;
    /**
     * Set by each brand lookup. It decides whether a captcha is required and which activation
     * endpoint is called.
     */
    private boolean checkCode = false;//验证码状态
    /**
     * EditText搜索框监听事件
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // An empty box restores the whole cache. Because filtering always starts from the
                // cache, any brand filter chosen earlier is dropped here too.
                if (searchBox.getText() == null || searchBox.getText().toString().length() <= 0) {
                    //editText没内容
                    mAllMachineListModel.clear();
                    mAllMachineListModel.addAll(cacheAllMachineListModel);
                } else {
                    //editText有内容
                    mAllMachineListModel.clear();
                    String searchBoxText = searchBox.getText().toString();
                    // Plain substring match: typing "0012" keeps a machine coded "A00123" and
                    // drops "A0021". Entries with a null code are always left out.
                    for (int i = 0; i < cacheAllMachineListModel.size(); i++) {
                        if (cacheAllMachineListModel.get(i).getPsamCode() != null && cacheAllMachineListModel.get(i).getPsamCode()
                                .indexOf(searchBoxText) > -1) {
                            mAllMachineListModel.add(cacheAllMachineListModel.get(i));
                        }
                    }
                }
                // Same refresh sequence used after brand filtering and after loading. The status
                // lists must be rebuilt first because the titles read their sizes.
                traverseAllMachineListModel(mAllMachineListModel);
                tab_title.removeAllTabs();
                mTitleArray.clear();
                mTitleArray.add("全部机具 "+mAllMachineListModel.size());
                mTitleArray.add("未达标 "+mUnonMachineListModel.size());
                mTitleArray.add("未激活 "+mUnactivateMachineListModel.size());
                mTitleArray.add("已激活 "+mActivateMachineListModel.size());
                initTabLayout();
                // Clears the old pages before a new adapter is set on the pager.
                vp_content.removeAllViewsInLayout();
                initTabViewPager();
                // Returns to the first tab; onTabSelected then moves the pager to page 0.
                tab_title.getTabAt(0).select();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);
        // The user singleton must already hold the logged-in user, because its id is posted by
        // every list load and online check.
        mLoginUserModel=UserLoginModel.getInstance();
        // Rules come from the shared model as it stands when the screen opens; they are not
        // fetched here.
        mIncomeRuleListModel = IncomeRuleModel.getInstance().getProfitPosTypes();
        initView();
        // Runs after initView because the response handler uses the tab layout, pager and search
        // box.
        getSelectAllByMoney();//获取全部机具数据
    }
    /**
     * 获取是否登录超时
     */
    private void getUserByOnline() {
        // First step of the activation chain, started from onEnterClick. It posts the user id and
        // the push client id.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", mLoginUserModel.getId());
        params.put("clientid", PushManager.getInstance().getClientid(this));
        mMyOkhttp.post()
                .url("https://api.example/payment_union/user/getUserByOnline.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setUserByOnline(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Error prompt replaces the loading prompt that onEnterClick showed.
                        promptDialog.showError("网络错误,请稍后再试！");
                    }
                });
    }
    /**
     * 解析获取是否登录超时
     */
    private void setUserByOnline(JSONObject response) {
        try {
            // A "msg" of "1" means success in every response parser in this class. Here success
            // continues to the URL lookup and closes the confirm dialog.
            if (response.getString("msg").equals("1")) {
                getAppDynamicSelectByURL();
                mDialogActivateEnter.AnimationGone();
            } else {
                promptDialog.showError("登录异常,请重新登录！");
                // Opens the login screen without finishing this activity.
                LoginOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 重新登录
     */
    private void LoginOut(){
        try {
            Intent intent=new Intent(this,LoginActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 接口回调选择收益规则
     */
    @Override
    public void selectBank(int position) {
        ((TextView) findViewById(R.id.selectrule)).setText(mIncomeRuleListModel.get(position).getReserve());
        // Closes the picker before filtering, whatever the chosen rule is.
        mDialogSelectRule.AnimationGone();
        // Each rule label maps to the reserve value stored on machines. A label that matches no
        // case leaves the lists as they are; only the header text changes.
        switch (mIncomeRuleListModel.get(position).getReserve()){
            case "全部"://全部
                // A null argument makes updataSelect restore the full cache.
                updataSelect(null);
                break;
            case "中汇掌富通"://中汇掌富通
                updataSelect("中汇支付");
                break;
            case "付临门星钱包"://付临门星钱包
                updataSelect("付临门");
                break;
            case "付临门大POS"://付临门大POS
                updataSelect("付临门大pos");
                break;
        }
    }
    /**
     * 接口回调取消选择收益规则
     */
    @Override
    public void cancelSelect() {
        // Only hides the picker. The filter and header text stay unchanged.
        mDialogSelectRule.AnimationGone();
    }
    /**
     * 初始化页面
     */
    private void initView() {
        // The header title is optional; without the extra, the layout's own text stays.
        if (getIntent().getStringExtra("title")!=null){
            ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        }
        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.selectrule).setOnClickListener(this);
        // May be null. setSelectAllByMoney checks it before use.
        searchCode = getIntent().getStringExtra("code");
        tab_title = (TabLayout) findViewById(R.id.tab_title);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        promptDialog = new PromptDialog(this);
        // Prompts block touches while shown, so the user cannot start a second request through the
        // screen.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(50);
        searchBox = (EditText) findViewById(R.id.searchbox);
        // The watcher is attached before any data arrives, so typing before the first load filters
        // an empty cache.
        searchBox.addTextChangedListener(searchWatcher);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
    /**
     * 接口回调获取用户的激活信息（手机号、姓名、验证）
     */
    @Override
    public void onActivateClick(String name, String phone, String verificationCodeText) {
        // Requires a name. Then it continues only when checkCode is true and a code was typed; in
        // every other case the code prompt toast is shown.
        if (StringTool.isNotNull(name)) {
            if (checkCode && StringTool.isNotNull(verificationCodeText)) {
                promptDialog.showLoading("正在激活...");
                // The name, phone and code arguments are not passed on; getFieldActivation reads
                // the values again from the views.
                getFieldActivation();
            } else {
                Toast.makeText(this, "请先输入验证码！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请先输入姓名！", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 接口回调获取用户的激活信息（手机号、姓名）
     */
    @Override
    public void onActivateClick(String name, String phone) {
        // This overload checks only the name before posting.
        if (StringTool.isNotNull(name)) {
            promptDialog.showLoading("正在激活...");
            getFieldActivation();
        } else {
            Toast.makeText(this, "请先输入姓名！", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 接口回调刷新验证码
     */
    @Override
    public void updataVerificationCode() {
        // Skipped until the URL lookup has set the base address, since the image endpoint is built
        // from it.
        if (urlStr!=null){
            getCheckCodeImage();
        }
    }

    @Override
    public void onCancelActivateClick() {
        mDialogActivate.AnimationGone();
    }
    /**
     * 接口回调进入机具激活页面
     */
    @Override
    public void onEnterClick() {
        // Starts the chain: online check, then URL lookup, then brand lookup, which opens the
        // activation dialog.
        if (psamId!=null) {
            promptDialog.showLoading("请稍等...");
            getUserByOnline();
        }
    }
    /**
     * 接口回调取消机具激活页面
     */
    @Override
    public void onCancelClick() {
       mDialogActivateEnter.AnimationGone();
    }
    /**
     * 按品牌筛选更新数据
     */
    private void updataSelect(String str) {
        // Exact match on each machine's reserve value; machines with a null reserve never match. A
        // null argument (the all case) shows the full cache.
        if (StringTool.isNotNull(str)) {
            //按品牌筛选
            mAllMachineListModel.clear();
            // Example: with str "X" and cached reserves ["X","Y",null,"X"], the shown list holds
            // entries 0 and 3, so the first tab title reads count 2.
            for (int i = 0; i < cacheAllMachineListModel.size(); i++) {
                if (cacheAllMachineListModel.get(i).getReserve() != null &&
                        cacheAllMachineListModel.get(i).getReserve().equals(str)) {
                    mAllMachineListModel.add(cacheAllMachineListModel.get(i));
                }
            }
        } else {
            //显示全部
            mAllMachineListModel.clear();
            mAllMachineListModel.addAll(cacheAllMachineListModel);
        }
        // Same refresh sequence as the search watcher, so the tab counts match the filtered list.
        traverseAllMachineListModel(mAllMachineListModel);
        tab_title.removeAllTabs();
        mTitleArray.clear();
        mTitleArray.add("全部机具 "+mAllMachineListModel.size());
        mTitleArray.add("未达标 "+mUnonMachineListModel.size());
        mTitleArray.add("未激活 "+mUnactivateMachineListModel.size());
        mTitleArray.add("已激活 "+mActivateMachineListModel.size());
        initTabLayout();
        vp_content.removeAllViewsInLayout();
        initTabViewPager();
        tab_title.getTabAt(0).select();
    }
    /**
     * 获取全部机具数据
     */
    private void getSelectAllByMoney() {
        // Posts the user id and brand id. It is called on create, after any activation reply, and
        // when a transfer screen returns result 1.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", mLoginUserModel.getId());
        params.put("oBrandId", String.valueOf(UserLoginModel.getInstance().getoBrandId()));
        mMyOkhttp.post()
                .url("https://api.example/payment_union/ZhPsam/selectByMoney.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSelectAllByMoney(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }
    /**
     * 解析全部机具数据
     */
    private void setSelectAllByMoney(JSONObject response) {
        try {
            Gson gson = new Gson();
            // The whole response is parsed into the list model. A reply whose msg is not "1"
            // changes nothing.
            AllMachineModel allMachineModel = gson.fromJson(response.toString(), AllMachineModel.class);
            if (allMachineModel.getMsg().equals("1")) {
                mAllMachineListModel.clear();
                // Both lists are replaced, so the new data becomes the base for all later filters.
                cacheAllMachineListModel.clear();
                mAllMachineListModel.addAll(allMachineModel.getData());
                cacheAllMachineListModel.addAll(allMachineModel.getData());
                traverseAllMachineListModel(mAllMachineListModel);
                tab_title.removeAllTabs();
                mTitleArray.clear();
                mTitleArray.add("全部机具 "+mAllMachineListModel.size());
                mTitleArray.add("未达标 "+mUnonMachineListModel.size());
                mTitleArray.add("未激活 "+mUnactivateMachineListModel.size());
                mTitleArray.add("已激活 "+mActivateMachineListModel.size());
                initTabLayout();
                vp_content.removeAllViewsInLayout();
                initTabViewPager();
                tab_title.getTabAt(0).select();
                // On the first load only, setting the box text fires the watcher, which filters
                // the fresh list by the passed code.
                if (isRefresh == 0) {
                    if (StringTool.isNotNull(searchCode)) {
                        searchBox.setText(searchCode);
                    }
                    searchCode = "";
                }
                // Incremented on every successful load, so it is 0 only until the first one
                // completes.
                isRefresh++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取编码
     */
    private void setPosbrand(){
        // Third step of the chain: posts the selected psamId to fetch that machine's brand
        // details.
        Map<String, String> params = new HashMap<String, String>();
        params.put("psamId", psamId);
        mMyOkhttp.post()
                .url("http://api.example/payment_union/posbrand/selectByposId.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getPosbrand(response);
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络错误,请稍后再试！");
                    }
                });
    }
    /**
     * 处理获取编码返回数据
     */
    private void getPosbrand(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                // The "data" field is parsed on its own, separately from the msg check.
                PosBrandSelectByposIdModel mPosBrandSelectByposIdModel = gson.fromJson(response.getString("data"), PosBrandSelectByposIdModel.class);
                psamCode=mPosBrandSelectByposIdModel.getReserve();
                // The activation dialog is created once and added to the activate frame. Later
                // lookups refill it through AnimationVisible with the new brand data and time
                // text.
                if (null == mDialogActivate) {
                    mDialogActivate = new DialogActivate(this, this, mPosBrandSelectByposIdModel, timeText);
                    ((FrameLayout) findViewById(R.id.activate)).addView(mDialogActivate);
                } else {
                    mDialogActivate.AnimationVisible(mPosBrandSelectByposIdModel, timeText);
                }
                // A checkCode of 1 turns on the captcha and fetches an image. Any other value
                // hides the code field and selects the endpoint that needs no code.
                if (mPosBrandSelectByposIdModel.getCheckCode() == 1) {
                    checkCode = true;
                    getCheckCodeImage();
                }else{
                    checkCode = false;
                    mDialogActivate.setVerificationCodeHide();
                }
                promptDialog.dismiss();
            } else {
                // On failure the server's msg text is shown as the error message.
                promptDialog.showError(response.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取URL
     */
    private void getAppDynamicSelectByURL() {
        // No parameters are sent; the reply carries the base address for later endpoints.
        Map<String, String> params = new HashMap<String, String>();
        mMyOkhttp.post()
                .url("http://api.example/payment_union/appDynamic/selectByURL.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setAppDynamicSelectByURL(response);
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络错误,请稍后再试！");
                    }
                });
    }
    /**
     * 解析获取URL返回数据
     */
    private void setAppDynamicSelectByURL(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                AppDynamicSelectByURLModel mAppDynamicSelectByURLModel = gson.fromJson(response.getString("data"), AppDynamicSelectByURLModel.class);
                // Every captcha, image and activation URL is built from this base.
                urlStr = mAppDynamicSelectByURLModel.getUrl();
                // The brand lookup runs only after the base is known, because it may immediately
                // request a captcha image.
                setPosbrand();
            } else {
                promptDialog.showError(response.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取验证码
     */
    private void getCheckCodeImage(){
        // A new timestamp is made on each request, so each refresh points to a different image
        // file.
        timeCode=String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<String, String>();
        params.put("psam", psamCode);
        params.put("time", timeCode);
        mMyOkhttp.post()
                .url(urlStr+"/payment_crawler/getCheckCodeImage.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // The reply body is not read; the image address is built from timeCode
                        // alone.
                        setCheckCodeImage();
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }
    /**
     * 处理获取验证码返回数据
     */
    private void setCheckCodeImage(){
        try {
            // Reads timeCode when the reply arrives, so if two refreshes overlap, both replies
            // show the latest image, e.g. urlStr + "/payment_crawler/img/" + timeCode + ".jpg".
            String picUrl =urlStr + "/payment_crawler/img/" + timeCode + ".jpg";
            mDialogActivate.setVerificationCode(picUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传用户的激活信息（手机号、姓名）
     */
    private void getFieldActivation() {
        Map<String, String> params = new HashMap<String, String>();
        // The name comes from the dialog view. Phone and code are looked up across the whole
        // activity layout.
        TextView nameText = (TextView) mDialogActivate.findViewById(R.id.nametext);
        TextView  phoneText = (TextView) findViewById(R.id.phone_text);
        TextView  verificationCodeText = (TextView) findViewById(R.id.verificationcodetext);
        // A null text is sent as an empty string.
        params.put("phone", phoneText.getText() == null ? "" : phoneText.getText().toString());
        params.put("name", nameText.getText() == null ? "" : nameText.getText().toString());
        params.put("psam", psamCode);
        String sendUrl=urlStr+"/payment_crawler/fieldActivation.action";
        // When a captcha is required, the endpoint changes and the typed code plus the timeCode of
        // the displayed image are added.
        if(checkCode){
            sendUrl=urlStr+"/payment_crawler/fieldActivationByCode.action";
            params.put("checkCode", verificationCodeText.getText() == null ? "" : verificationCodeText.getText().toString());
            params.put("time", timeCode);
        }
        mMyOkhttp.post()
                .url(sendUrl)
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setFieldActivation(response);
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A network failure leaves the dialog open and does not reload the list.
                        promptDialog.showError("网络超时,请稍后再试");
                    }
                });
    }
    /**
     * 解析上传用户的激活信息返回数据
     */
    private void setFieldActivation(JSONObject response) {
        try {
            // The dialog is hidden and the list reloaded whether or not activation succeeded, so
            // status changes appear in the tab counts.
            if (response.getString("msg").equals("1")) {
                promptDialog.showSuccess("激活成功");
            } else {
                promptDialog.showError(response.getString("msg"));
            }
            mDialogActivate.AnimationGone();
            getSelectAllByMoney();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接口回调进入激活页面
     * @param id
     * @param timeText
     */
    @Override
    public void activateMachineAllMachine(String id, String timeText) {
        // Stores the machine and its time text for the later brand lookup, then shows the confirm
        // dialog, created once and reused afterwards.
        psamId = id;
        this.timeText = timeText;
        if (null==mDialogActivateEnter) {
         mDialogActivateEnter=new DialogActivateEnter(this,this,"确定激活该机具？","激活");
            ( (FrameLayout) findViewById(R.id.activate)).addView(mDialogActivateEnter);
        }else{
            mDialogActivateEnter.AnimationVisible();
        }
    }

    /**
     * 接口回调进入机具划拨页面
     * @param id
     * @param psamCode
     */
    @Override
    public void transferMachineAllMachine(String id, String psamCode) {
        // Opens the transfer screen with request code 1010. A null id opens nothing.
        psamId = id;
        if (psamId!=null) {
            Intent intent = new Intent(this, MachineTransferActivity.class);
            intent.putExtra("psamId", psamId);
            intent.putExtra("psamCode", psamCode);
            startActivityForResult(intent, 1010);
        }
    }

    @Override
    public void transferMachineUnactivateTab(String id, String psamCode) {
        // Same as the full-list transfer callback, reached from the not-activated tab.
        psamId = id;
        if (psamId!=null) {
            Intent intent = new Intent(this, MachineTransferActivity.class);
            intent.putExtra("psamId", psamId);
            intent.putExtra("psamCode", psamCode);
            startActivityForResult(intent, 1010);
        }
    }


    /**
     * 接口回调进入激活页面
     *
     * @param id
     * @param timeText
     */
    @Override
    public void activateMachineUnactivateTab(String id, String timeText) {
        // Same as the full-list activate callback, reached from the not-activated tab.
        psamId = id;
        this.timeText = timeText;
        if (null==mDialogActivateEnter) {
            mDialogActivateEnter=new DialogActivateEnter(this,this,"确定激活该机具？","激活");
            ( (FrameLayout) findViewById(R.id.activate)).addView(mDialogActivateEnter);
        }else{
            mDialogActivateEnter.AnimationVisible();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // The list is reloaded only when the transfer screen returns a "result" extra of 1. A
            // missing extra gives -1 and no reload.
            case 1010://判断是否刷新
                try {
                    if(data!=null) {
                        if (data.getIntExtra("result", -1) == 1) {
                            getSelectAllByMoney();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Scanned text containing "http" anywhere opens in the web screen. Any other text goes
            // into the search box and triggers filtering.
            case REQ_CODE://打开扫描界面请求码
                if(data!=null){
                    String result = data.getStringExtra("qrcode_result");
                    if (result.indexOf("http")>-1){
                        Intent intent=new Intent(this, WebActivity.class);
                        intent.putExtra("type",1);
                        intent.putExtra("url",result);
                        startActivity(intent);
                    }else{
                        searchBox.setText(result);
                    }
                }
                break;
        }
    }
    @Override
    public void onClick(View viewid) {
        // Closes the screen or opens the rule picker.
        switch (viewid.getId()) {
            case R.id.returndescend:
                finish();
                break;
            case R.id.selectrule:
                // The picker is created once inside the ruleselectbg frame and shown again on
                // later clicks.
                if (mDialogSelectRule == null) {
                    mDialogSelectRule = new DialogSelectRule(this, this, mIncomeRuleListModel);
                    ((FrameLayout) findViewById(R.id.ruleselectbg)).addView(mDialogSelectRule);
                } else {
                    mDialogSelectRule.AnimationVisible();
                }
                break;
        }
    }

    /**
     * 加载页卡Tablayout
     */
    private void initTabLayout() {
        // One tab per title. The listener is set again on each rebuild, replacing the previous
        // one.
        for (int i = 0; i < mTitleArray.size(); i++) {
            tab_title.addTab(tab_title.newTab().setText(mTitleArray.get(i)));
        }
        tab_title.setOnTabSelectedListener(this);
    }

    /**
     * 加载页卡显示
     */
    private void initTabViewPager() {
        // A new adapter is built on every refresh from the current title list.
        ActivatePagerAdapter adapter = new ActivatePagerAdapter(getSupportFragmentManager(), mTitleArray);
        vp_content.setAdapter(adapter);
        // A page swipe selects the matching tab, and onTabSelected then sets the same page,
        // keeping tabs and pages in step.
        vp_content.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tab_title.getTabAt(position).select();
            }
        });
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the tab's index, which matches the title order.
        vp_content.setCurrentItem(tab.getPosition());
    }

    /**
     * 判断是否第一次刷新数据
     *
     * @return
     */
    public int isRefresh() {
        // Returns the number of successful loads, which is 0 before the first one.
        return isRefresh;
    }
    /**
     * 获取所有机具数据
     *
     * @return
     */
    public ArrayList<AllMachineListModel> getAllMachineModel() {
        // The getters return the live lists, whose contents change on the next filter or reload.
        return mAllMachineListModel;
    }
    /**
     * 获取已激活数据
     *
     * @return
     */
    public ArrayList<AllMachineListModel> getActivateMachineModel() {
        return mActivateMachineListModel;
    }
    /**
     * 获取未激活数据
     *
     * @return
     */
    public ArrayList<AllMachineListModel> getUnactivateMachineModel() {
        return mUnactivateMachineListModel;
    }

    /**
     * 获取未达标数据
     *
     * @return
     */
    public ArrayList<AllMachineListModel> getUnonMachineModel() {
        return mUnonMachineListModel;
    }

    /**
     * 遍历分析全部机具数据分为：全部机具、已激活、未达标、未激活
     */
    private void traverseAllMachineListModel(ArrayList<AllMachineListModel> mAllMachineList) {
        // activeStatus 1, 2 and 0 fill the lists behind the fourth, second and third tab titles;
        // any other value appears only in the full list. Example: statuses [1,0,2,1] give counts
        // 4, 1, 1 and 2 in tab order.
        mActivateMachineListModel.clear();
        mUnonMachineListModel.clear();
        mUnactivateMachineListModel.clear();
        for (int i = 0; i < mAllMachineList.size(); i++) {
            if (mAllMachineList.get(i).getActiveStatus() == 1) {
                mActivateMachineListModel.add(mAllMachineList.get(i));
            } else if (mAllMachineList.get(i).getActiveStatus() == 2) {
                mUnonMachineListModel.add(mAllMachineList.get(i));
            } else if (mAllMachineList.get(i).getActiveStatus() == 0) {
                mUnactivateMachineListModel.add(mAllMachineList.get(i));
            }
        }
    }
}
