/*
 * Shows the order confirmation screen for the machines picked on the previous screen and takes the
 * order through submission and payment. initView keeps only the items with a count above zero,
 * totals their price and loads the default delivery address. The submit button checks that the
 * user is online and has an address, then either shows the pay dialog or, for a zero total,
 * submits at once. After the server accepts the order, payment goes either through a
 * wallet-balance deduction followed by a profile refresh, or through an Alipay web page in a
 * WebView. Each path ends on PayResultActivity. Along the way the methods share addressId,
 * allPrice, orderNumber, paytype and createTime.
 */
package ixlevia.keystore.UIActivity.BuyMachine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.BuyMachineEnterAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.BuyMachineListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.DefaultAddressModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.PayResultModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.Tool.TimeTool;
import ixlevia.keystore.UIActivity.Login.LoginActivity;
import ixlevia.keystore.UIActivity.MySelf.MyAddressActivity;
import ixlevia.keystore.UIActivity.PayResult.PayResultActivity;
import ixlevia.keystore.UIFragment.Dialog.DialogPay;
import ixlevia.keystore.UIFragment.Dialog.IDialogPay;
import ixlevia.keystore.widget.SpacesItemDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

/**
 * 首页 - 订购机具 --> 确认提交订单
 */
public class BuyMachineEnterActivity extends AppCompatActivity implements View.OnClickListener,
        IDialogPay {

    private RecyclerView buymachineEnterappliances;
    private BuyMachineEnterAdapter mAdapter;
    /**
     * Holds only the entries from the "machineList" extra whose selected count is above zero;
     * filled once in initView and read when the order is built.
     */
    private ArrayList<BuyMachineListModel> mBuyMachineListModel = new ArrayList<>();
    /**
     * Sum of price times selected count, or 0 when the "isfree" extra is true; a value above 0
     * leads to the pay dialog, a value of 0 leads to direct submission.
     */
    private float allPrice;
    private UserLoginModel mLoginUserModel;
    /**
     * -1 means no usable address; setUserByOnline refuses to submit while it is -1, and failed
     * address lookups put it back to -1.
     */
    private int addressId = -1; // 地址ID
    /**
     * Created on the first submit that needs payment and attached to the cntbg FrameLayout; later
     * submits only make it visible again.
     */
    private DialogPay mDialogPay;
    private EditText noteText;
    /**
     * Built in initView as "O" plus the current milliseconds, e.g. 1234567890123 gives
     * "O1234567890123"; the same value goes to the order, the deduction and the Alipay URL.
     */
    private String orderNumber; // 订单编号
    private MyOkHttp mMyOkhttp;
    private PromptDialog promptDialog;
    /**
     * Set in onEnterClick from the dialog choice just before the order is submitted, and read in
     * setAddReceive.
     */
    private int paytype = 1; // 支付方式   0:余额   1:支付宝
    /**
     * Stamped in getAddReceive when the order is submitted, so each result screen shows that time
     * next to the payment time.
     */
    private String createTime;
    /**
     * When it is not -1, it is sent as disCountId with both the balance deduction and the Alipay
     * URL.
     */
    private int redpacketId=-1;
    private static final String TAG = "BuyMachineEnterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The HTTP client and the login singleton are fetched before initView and the address
        // request, because both read the user id through mLoginUserModel.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buymachine_enter);
        mMyOkhttp=SampleApplication.getInstance().getMyOkHttp();
        mLoginUserModel= UserLoginModel.getInstance();
        initView();
        getDefaultAddressResult();
    }

    /**
     * Called by DialogPay on confirm. The order record is submitted first; payment starts only in
     * setAddReceive, after the server has accepted it.
     */
    @Override
    public void onEnterClick(boolean selectAlipay) {
        promptDialog.showLoading("正在准备支付...");
        // true maps to 1 (Alipay) and false to 0 (balance), the codes setAddReceive branches on.
        if(selectAlipay){
            paytype=1;
        }else{
            paytype=0;
        }
        getAddReceive();
    }

    @Override
    public void onCancelClick() {
        // Only hides the dialog; it stays attached, so the next submit re-shows the same instance.
        mDialogPay.AnimationGone();
    }


    //查询用户默认地址
    private void getDefaultAddressResult() {
        // Posts the user id; the reply fills the address block through setDefaultAddressResult,
        // and a failure only shows a toast and leaves addressId at -1.
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        mMyOkhttp.post()
                .url("http://fxapp.example/payment_union/address/findDefault.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setDefaultAddressResult(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(BuyMachineEnterActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 获取默认地址返回
     * @param response
     */
    private void setDefaultAddressResult(JSONObject response) {
        try {
            // Success needs msg "1" and a data field whose text is not the literal "null". Any
            // other reply clears the address views and sets addressId to -1. A missing key throws,
            // and the catch only prints the trace.
            if (response.getString("msg").equals("1") && !response.getString("data").equals("null")) {
                Gson gson = new Gson();
                DefaultAddressModel defaultAddressModel = gson.fromJson
                        (response.getString("data"), DefaultAddressModel.class);
                ((TextView) findViewById(R.id.addressname)).setText
                        (!StringTool.isNotNull(defaultAddressModel.getName()) ? "" : "收货人:" +
                                defaultAddressModel.getName());
                ((TextView) findViewById(R.id.addressphone)).setText(defaultAddressModel.getPhone());
                ((TextView) findViewById(R.id.addresstext)).setText(defaultAddressModel.getAddress());
                ((TextView) findViewById(R.id.tips)).setText("收货地址:");
                // Only this success branch stores an id, which unblocks submission in
                // setUserByOnline.
                addressId = defaultAddressModel.getId();
            } else {
                addressId = -1;
                ((TextView) findViewById(R.id.addressname)).setText("");
                ((TextView) findViewById(R.id.addressphone)).setText("");
                ((TextView) findViewById(R.id.addresstext)).setText("");
                ((TextView) findViewById(R.id.tips)).setText("请添加收货地址");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 扣除钱包余额
     */
    private void getUpdateUserPrice() {
        // Sends the total and the same orderNumber submitted with addReceive; the price is the
        // float's text, e.g. 299.9f becomes "299.9".
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("price", String.valueOf(allPrice));
        params.put("orderNum", String.valueOf(orderNumber));
        if(redpacketId!=-1){
            params.put("disCountId", String.valueOf(redpacketId));
        }
        mMyOkhttp.post()
                .url("http://fxapp.example/payment_union/FxUser/updateUserPrice.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setUpdateUserPrice(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("付款失败,请稍后再试");
                    }
                });
    }

    /**
     * 查询最新用户数据
     */
    public void getUserInfo() {
        // Reached after a deduction reply of "1", and for zero-total orders straight after the
        // order is accepted; setUserInfo then opens the result screen.
        Map<String, String> params = new HashMap<>();
        params.put("id", mLoginUserModel.getId());
        mMyOkhttp.post()
                .url("http://fxapp.example/payment_union/user/findById.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setUserInfo(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(BuyMachineEnterActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setUserInfo(JSONObject response) {
        try {
            // Any msg other than "1" is shown as a toast, and the user stays on this screen.
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                UserLoginModel getUserLoginModel = gson.fromJson(response.getString("data"), UserLoginModel.class);
                // Only remarks is copied into the shared singleton. This class reads that field as
                // the wallet balance, both for the dialog and for the balance check.
                mLoginUserModel.setRemarks(getUserLoginModel.getRemarks());
                UserLoginModel.getInstance().setUserLoginModel(mLoginUserModel);
                Intent startIntent = new Intent(BuyMachineEnterActivity.this, PayResultActivity.class);
                startIntent.putExtra("payResultTitle", "支付结果");
                startIntent.putExtra("payResultBnt", "");
                // Type 1 marks this refreshed path; setUpdateUserPrice uses 2 and the Alipay page
                // uses 0.
                startIntent.putExtra("payResultType", 1);
                // The seven rows are fixed labels. Payment method always reads "余额" here,
                // including the zero-total path.
                ArrayList<PayResultModel> mPayResultModel = new ArrayList<>();
                mPayResultModel.add(new PayResultModel("订单编号", orderNumber));
                mPayResultModel.add(new PayResultModel("实付金额", String.valueOf(allPrice)));
                mPayResultModel.add(new PayResultModel("支付方式", "余额"));
                mPayResultModel.add(new PayResultModel("收货人", mLoginUserModel.getRealName()));
                mPayResultModel.add(new PayResultModel("收货地址", ((TextView) findViewById(R.id.addresstext)).getText().toString()));
                mPayResultModel.add(new PayResultModel("创建时间", createTime));
                mPayResultModel.add(new PayResultModel("付款时间", TimeTool.getTimeOfNow()));
                startIntent.putParcelableArrayListExtra("payResultList", mPayResultModel);
                startActivity(startIntent);
                // Closes this screen and, when it is still registered, BuyMachineActivity, so both
                // order screens leave the back stack together.
                BuyMachineEnterActivity.this.finish();
                if (BuyMachineActivity.instance != null)
                    BuyMachineActivity.instance.finish();
            } else {
                Toast.makeText(BuyMachineEnterActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpdateUserPrice(JSONObject response) {
        try {
            // Only a "1" reply refreshes the profile before the result screen. Any other reply
            // opens the result screen directly with type 2 and without refreshing.
            if (response.getString("msg").equals("1")) {
                getUserInfo();
            } else {
                Intent startIntent = new Intent(BuyMachineEnterActivity.this, PayResultActivity.class);
                startIntent.putExtra("payResultTitle", "支付结果");
                startIntent.putExtra("payResultBnt", "");
                startIntent.putExtra("payResultType", 2);
                ArrayList<PayResultModel> mPayResultModel = new ArrayList<>();
                mPayResultModel.add(new PayResultModel("订单编号", orderNumber));
                mPayResultModel.add(new PayResultModel("实付金额", String.valueOf(allPrice)));
                mPayResultModel.add(new PayResultModel("支付方式", "余额"));
                mPayResultModel.add(new PayResultModel("收货人", mLoginUserModel.getRealName()));
                mPayResultModel.add(new PayResultModel("收货地址", ((TextView) findViewById(R.id.addresstext)).getText().toString()));
                mPayResultModel.add(new PayResultModel("创建时间", createTime));
                mPayResultModel.add(new PayResultModel("付款时间", TimeTool.getTimeOfNow()));
                startIntent.putParcelableArrayListExtra("payResultList", mPayResultModel);
                startActivity(startIntent);
                BuyMachineEnterActivity.this.finish();
                if (BuyMachineActivity.instance != null)
                    BuyMachineActivity.instance.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A reply missing msg ends here, and the user stays on this screen with an error
            // prompt.
            promptDialog.showError("付款失败,请稍后再试");
        }
    }

    /**
     * 添加机具领取
     */
    private void getAddReceive() {
        // Submits the order record. setAddReceive chooses the payment step from the reply, and a
        // network failure dismisses the loading prompt.
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        // Sends the id as text; the pay dialog is only reachable after setUserByOnline has seen it
        // differ from -1.
        params.put("adress", String.valueOf(addressId));
        params.put("note", noteText.getText()==null?"":noteText.getText().toString());
        params.put("ext", String.valueOf(UserLoginModel.getInstance().getoBrandId()));
        // "1" flags a zero-total order and an empty string flags a paid one, while remarksTwo
        // carries the total itself.
        params.put("remarksOne", allPrice==0?"1":"");
        params.put("orderNumber", orderNumber);
        params.put("remarksTwo", String.valueOf(allPrice));
        String remarksThree="";
        String[] typeStr = {"typeNum", "typeNumTwo", "typeNumThree", "typeNumFour", "typeNumFive"};
        int number = 0;
        // Stamped here rather than at payment time, so every result screen reports the submission
        // moment.
        createTime=TimeTool.getTimeOfNow();
        // Items go by position into the five keys of typeStr as remarks/count. Their type ids are
        // joined with a trailing slash; e.g. ids 3 and 7 give "3/7/", and an item with remarks "A"
        // and count 2 gives typeNum "A/2".
        for (int i = 0; i < mBuyMachineListModel.size(); i++) {
            remarksThree+=mBuyMachineListModel.get(i).getPosTypeId()+"/";
            params.put(typeStr[number], mBuyMachineListModel.get(i).getRemarks() + "/" +
                    mBuyMachineListModel.get(i).getSelectNum());
            number++;
        }
        params.put("remarksThree", remarksThree);
        mMyOkhttp.post()
                .url("http://fxapp.example/payment_union/posReceive/addReceive.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setAddReceive(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.dismiss();
                        Toast.makeText(BuyMachineEnterActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private void setAddReceive(JSONObject response) {
        try {
            // The order exists on the server before any money moves. Later failures therefore
            // leave an order without a payment step.
            if (response.getString("msg").equals("1")) {
                if(allPrice>0){
                    if(paytype==0){ // 余额支付
                        // The balance text is parsed as a float, e.g. "100.5" against a total of
                        // 120 shows the shortfall error and skips the deduction.
                        if(Float.valueOf(mLoginUserModel.getRemarks())<allPrice){
                            promptDialog.showError("账户余额不足！");
                        }else{
                            getUpdateUserPrice();
                        }
                    }else if(paytype==1){ // 支付宝支付
                        alipayBuyMachine();
                    }
                }else{
                    // A zero total needs no payment, so it goes straight to the refresh that opens
                    // the result screen.
                    getUserInfo();
                }
            } else {
                // On rejection the server's msg text is shown as the error.
                promptDialog.showError(response.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过接口确认用户是否在线
     */
    private void getUserByOnline() {
        // Sends the user id together with this device's push client id from PushManager; the reply
        // decides in setUserByOnline whether submission may continue.
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("clientid", PushManager.getInstance().getClientid(this));
        mMyOkhttp.post()
                .url("http://fxapp.example/payment_union/user/getUserByOnline.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setUserByOnline(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络错误,请稍后再试！");
                    }
                });
    }

    /**
     * Checks run in this order: online, then address chosen, then total. Only a total above 0
     * involves the pay dialog.
     */
    private void setUserByOnline(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                if(addressId!=-1){
                    if(allPrice>0){
                        if(mDialogPay==null){
                            // The balance passed in is read once, at creation; later re-shows
                            // reuse this instance as it is.
                            mDialogPay=new DialogPay(this,this,allPrice,Float.valueOf(mLoginUserModel.getRemarks()));
                            ((FrameLayout)findViewById(R.id.cntbg)).addView(mDialogPay);
                        }else{
                            mDialogPay.AnimationVisible();
                        }
                    }else{
                        getAddReceive();
                    }
                }else{
                    Toast.makeText(BuyMachineEnterActivity.this,"请先选择地址！",Toast.LENGTH_SHORT).show();
                }
            } else {
                // Opens the login screen but leaves this one open beneath it.
                promptDialog.showError("登录异常,请重新登录！");
                LoginOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到登录页面
     */
    private void LoginOut(){
        // Starts LoginActivity without finishing this activity; the catch only prints any failure
        // to start it.
        try {
            Intent intent = new Intent(BuyMachineEnterActivity.this, LoginActivity.class);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Created once per screen, so every submit and payment attempt from this screen reuses the
        // same number.
        orderNumber = "O" + System.currentTimeMillis();
        ((TextView) findViewById(R.id.ordernum)).setText(orderNumber);
        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.selectaddress).setOnClickListener(this);
        findViewById(R.id.payenter).setOnClickListener(this);
        noteText = ((EditText) findViewById(R.id.notetext));
        noteText.addTextChangedListener(searchWatcher);
        ((TextView) findViewById(R.id.notetexttip)).setText
                (Html.fromHtml("(<font color='#FB5D5B' >0</font>/60)"));
        promptDialog = new PromptDialog(this);
        // Loading prompts block touches while shown, which keeps the submit button from firing
        // again mid-request.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(1000);
        buymachineEnterappliances = ((RecyclerView) findViewById(R.id.buymachineenter_appliances));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        buymachineEnterappliances.setLayoutManager(manager);
        // The previous screen's list; entries with a count of 0 are dropped, so the adapter and
        // the order only see chosen machines.
        ArrayList<BuyMachineListModel> catchBuyMachineListModel = getIntent().getParcelableArrayListExtra("machineList");
        for (int i = 0; i < catchBuyMachineListModel.size(); i++) {
            if (catchBuyMachineListModel.get(i).getSelectNum() > 0) {
                mBuyMachineListModel.add(catchBuyMachineListModel.get(i));
            }
        }
        // Each price goes through its decimal text into BigDecimal, so e.g. 0.1 times 3 adds up to
        // exactly 0.3 before one conversion back to float.
        BigDecimal totalPrice = BigDecimal.ZERO;
        for (int i = 0; i < mBuyMachineListModel.size(); i++) {
            totalPrice = totalPrice.add(new BigDecimal(String.valueOf(mBuyMachineListModel.get(i).getPrice()))
                    .multiply(BigDecimal.valueOf(mBuyMachineListModel.get(i).getSelectNum())));
        }
        allPrice = totalPrice.floatValue();
        // A free order overrides the computed total with 0 and relabels the button. This zero then
        // sends submission down the no-payment path.
        if(getIntent().getBooleanExtra("isfree",false)){
            allPrice=0;
            ((TextView)findViewById(R.id.payenter)).setText("确认领取");
        }
        // The flag is true whenever the total is 0, whether it came from the free extra or from
        // the sum.
        mAdapter = new BuyMachineEnterAdapter(R.layout.item_buymachineenter, mBuyMachineListModel,allPrice>0?false:true);
        buymachineEnterappliances.setAdapter(mAdapter);
        buymachineEnterappliances.setItemAnimator(new DefaultItemAnimator());
        buymachineEnterappliances.addItemDecoration(new SpacesItemDecoration(1));
        // Hides the loading overlay once the list and total are ready; the address still arrives
        // asynchronously.
        findViewById(R.id.loadingll).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Address selection returns through onActivityResult with request code 1010; the pay
        // button starts the online check, not payment.
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
            case R.id.selectaddress:
                Intent intent = new Intent(BuyMachineEnterActivity.this,MyAddressActivity.class);
                intent.putExtra("type",1);
                startActivityForResult(intent,1010);

                break;
            case R.id.payenter: // 提交确认订单
                getUserByOnline();
                break;
        }
    }

    /**
     * Shows the note length in red, e.g. 12 characters give "(12/60)". This watcher only displays
     * the count and does not cut the text.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (noteText.getText() != null) {
                    ((TextView) findViewById(R.id.notetexttip)).setText
                            (Html.fromHtml("(<font color='#FB5D5B' >" + noteText.getText().toString().length() + "</font>/60)"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 支付宝购买机具订单
     */
    private void alipayBuyMachine() {
        // Parameters are concatenated into a GET query in this order; the price is the float's
        // text and payType is fixed at 0.
        String url = "http://fxapp.example/payment_union/pay/pay.action?price=" + allPrice +
                "&userId=" + mLoginUserModel.getId() + "&oBrandId=" + mLoginUserModel.getoBrandId() +
                "&roleId=" + mLoginUserModel.getRoleId() + "&orderNumber="+orderNumber+"&payType=0";
        if(redpacketId!=-1){
            url+="&disCountId="+redpacketId;
        }
        // The page is loaded into the alipayweb view inside this layout; the client below hands
        // its navigations to the Alipay SDK.
        WebView mWebView = (WebView) findViewById(R.id.alipayweb);
        WebSettings settings = mWebView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setWebViewClient(new alipayWebViewClient());
        mWebView.loadUrl(url);
        // Dismissed once loading starts, since the page itself now drives the payment.
        promptDialog.dismiss();
    }

    /**
     * Routes the payment page's navigations through the Alipay SDK and watches for the cashier
     * page to open the result screen.
     */
    private class alipayWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // Every http(s) link is first offered to PayTask.payInterceptorWithUrl. The SDK result
            // callback posts its return URL to the UI thread, because WebView calls must run
            // there.
            if (url.startsWith("http") || url.startsWith("https")) {
                PayTask task = new PayTask(BuyMachineEnterActivity.this);
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        final String url = result.getReturnUrl();
                        if (!TextUtils.isEmpty(url)) {
                            BuyMachineEnterActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(url);
                                }
                            });
                        }
                    }
                });
                // When the SDK does not take the link, it loads in the same view instead of
                // leaving the app.
                if (!isIntercepted) {
                    view.loadUrl(url);
                }
            }
            // Returning true for every URL keeps the WebView from navigating on its own; links
            // that are not http are dropped.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Reaching a URL that contains the cashier page opens the result screen with type 0
            // and Alipay as the method, and closes both order screens.
            if(url.indexOf("https://mclient.alipay.com/cashier/mobilepay.htm")>-1){
                Intent startIntent = new Intent(BuyMachineEnterActivity.this, PayResultActivity.class);
                startIntent.putExtra("payResultTitle", "支付结果");
                startIntent.putExtra("payResultBnt", "");
                startIntent.putExtra("payResultType", 0);
                ArrayList<PayResultModel> mPayResultModel = new ArrayList<>();
                mPayResultModel.add(new PayResultModel("订单编号", orderNumber));
                mPayResultModel.add(new PayResultModel("实付金额",String.valueOf(allPrice)));
                mPayResultModel.add(new PayResultModel("支付方式", "支付宝"));
                mPayResultModel.add(new PayResultModel("收货人", mLoginUserModel.getRealName()));
                mPayResultModel.add(new PayResultModel("收货地址", ((TextView) findViewById(R.id.addresstext)).getText().toString()));
                mPayResultModel.add(new PayResultModel("创建时间", createTime));
                mPayResultModel.add(new PayResultModel("付款时间", TimeTool.getTimeOfNow()));
                startIntent.putParcelableArrayListExtra("payResultList", mPayResultModel);
                startActivity(startIntent);
                BuyMachineEnterActivity.this.finish();
                if (BuyMachineActivity.instance != null)
                    BuyMachineActivity.instance.finish();
            }
        }
    }

    /**
     * 查询所选收货地址详情
     */
    private void getAddressByIdResult() {
        // Reloads the details for the current addressId, which may still be -1 when the address
        // screen returned no data.
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(addressId));
        mMyOkhttp.post()
                .url("http://fxapp.example/payment_union/address/findAddressDetails.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setAddressByIdResult(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(BuyMachineEnterActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * 收货地址返回收货结果
     *
     * @param response
     */
    private void setAddressByIdResult(JSONObject response) {
        try {
            // Unlike the default lookup, success keeps the id set in onActivityResult. Only
            // failure resets it to -1 and clears the views.
            if (response.getString("msg").equals("1") && !response.getString("data").equals("null")) {
                Gson gson = new Gson();
                DefaultAddressModel defaultAddressModel = gson.fromJson
                        (response.getString("data"), DefaultAddressModel.class);
                ((TextView) findViewById(R.id.addressname)).setText
                        (!StringTool.isNotNull(defaultAddressModel.getName()) ? "" : "收货人:" +
                                defaultAddressModel.getName());
                ((TextView) findViewById(R.id.addressphone)).setText(defaultAddressModel.getPhone());
                ((TextView) findViewById(R.id.addresstext)).setText(defaultAddressModel.getAddress());
                ((TextView) findViewById(R.id.tips)).setText("收货地址:");
            } else {
                addressId=-1;
                ((TextView) findViewById(R.id.addressname)).setText("");
                ((TextView) findViewById(R.id.addressphone)).setText("");
                ((TextView) findViewById(R.id.addresstext)).setText("");
                ((TextView) findViewById(R.id.tips)).setText( "请添加收货地址");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 is the code used when opening MyAddressActivity in onClick.
        switch (requestCode) {
            case 1010:
                try {
                    // Without data, the current id is kept and simply re-fetched. With data, the
                    // "id" extra replaces it, defaulting to -1, and any exception also leaves -1.
                    if(data == null){
                        getAddressByIdResult();
                    }else{
                        addressId = data.getIntExtra("id",-1);
                        getAddressByIdResult();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    addressId=-1;
                }
                break;
        }
    }
}
