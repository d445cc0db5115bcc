/*
 * Shows the logged-in user's POS records as a list that can be narrowed by a settlement rule or by
 * search text. onCreate sets up the views and posts a request that carries the user id. The JSON
 * reply is parsed into two lists. The cache keeps every record. The displayed list is what the
 * adapter reads, and each filter clears and refills it from the cache. A rule keeps records whose
 * date field equals a mapped label exactly; search text keeps records whose remarks or PSAM code
 * contain it. The adapter is built on a worker thread and attached by the handler on the main
 * thread.
 */
package ixlevia.keystore.UIActivity.Business;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.BusinessInfoAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessInfoListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessInfoModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIFragment.Dialog.DialogSelectRule;
import ixlevia.keystore.UIFragment.Dialog.IDialogSelectRule;
import ixlevia.keystore.widget.RecyclerExtras;
import ixlevia.keystore.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BusinessInfoActivity extends AppCompatActivity implements View.OnClickListener, RecyclerExtras.OnItemClickListener, RecyclerExtras.OnItemLongClickListener, IDialogSelectRule {
    private static final String TAG = "BusinessInfoActivity";

    //用户对象
    private UserLoginModel mLoginUserModel;
    //网络加载对象
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    //结算规则选择对话框
    private DialogSelectRule mDialogSelectRule;
    //网卡数据列表数据集合
    private ArrayList<BusinessInfoListModel> mBusinessInfoListModel;
    //网卡结算规则数据集合
    private ArrayList<IncomeRuleListModel> mIncomeRuleListModel;
    //网卡数据适配器（显示列表数据的）
    private BusinessInfoAdapter mAdapter;
    //滚动控件对象
    private RecyclerView businessInfoAppliances;
    //搜索框对象
    private EditText searchBox;
    //用于数据搜索的缓冲数据集合
    private ArrayList<BusinessInfoListModel> cacheBusinessInfoListModel;
    //选中的结算规则（为空时显示全部）
    private String selectedRule;
    //搜索框监听器
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Runs after every edit. Non-empty text keeps the cached records whose remarks or PSAM
        // code contain it as a case-sensitive substring. For example, typing "12" keeps a code
        // "A1234" but drops "A1324". Empty text restores the whole cache.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // If text is typed before the first reply arrives, both lists and the adapter are
            // still null. The resulting exception is caught and printed, and the edit leaves the
            // screen unchanged.
            try {
                //判断是否为空值
                if (searchBox.getText() != null && searchBox.getText().toString().length() > 0) {
                    //列表数据适配器对象清除数据
                    mBusinessInfoListModel.clear();
                    //获取到输入框当前的数据
                    String searchBoxText = searchBox.getText().toString();
                    //然后循环缓存的数据集合进行匹配
                    for (int i = 0; i < cacheBusinessInfoListModel.size(); i++) {

                        //判断相关枚举的有效值（备注或者POS号），如果符合就重新填充到需要显示在列表的数据集合中
                        if ((cacheBusinessInfoListModel.get(i).getRemarks() != null && cacheBusinessInfoListModel.get(i).getRemarks().indexOf(searchBoxText) > -1) ||
                                (cacheBusinessInfoListModel.get(i).getPsamCode() != null && cacheBusinessInfoListModel.get(i).getPsamCode().indexOf(searchBoxText) > -1)) {
                            mBusinessInfoListModel.add(cacheBusinessInfoListModel.get(i));
                        }
                    }
                } else {
                    // Clearing the box refills the displayed list with every cached record; it
                    // does not re-run the rule filter.
                    mBusinessInfoListModel.clear();
                    mBusinessInfoListModel.addAll(cacheBusinessInfoListModel);
                }

                //数据有更新就适配器刷新数据
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 创建的时候
     *
     * @param savedInstanceState
     */
    protected void onCreate(Bundle savedInstanceState) {
        //继承部分
        super.onCreate(savedInstanceState);
        // The layout must be set before initView and the reply handler look up views with
        // findViewById. The rule list must also be loaded before the dialog, which receives it, is
        // first opened.
        setContentView(R.layout.activity_businessinfo);
        //获取用户对象
        mLoginUserModel = UserLoginModel.getInstance();
        //获取结算规则数据
        mIncomeRuleListModel = IncomeRuleModel.getInstance().getProfitPosTypes();

        //初始化界面
        initView();
        //获取网卡数据
        getSelectPosInformation();
    }


    /**
     * 点击结算规则收需要返回的方法
     *
     * @param position
     */
    @Override
    public void selectBank(int position) {
        //显示点击的结算规则
        ((TextView) findViewById(R.id.selectrule)).setText(mIncomeRuleListModel.get(position).getReserve());
        //结算规则对话框关闭
        mDialogSelectRule.AnimationGone();
        // The filter is chosen by the rule's display text. The first case passes null, which shows
        // every record. Each other case maps the rule name to the different label stored in the
        // records' date field. Text that matches no case leaves the list unchanged, although the
        // dialog is still closed and the label is still updated.
        switch (mIncomeRuleListModel.get(position).getReserve()) {
            case "全部":
                //更新显示列表数据
                updataSelect(null);
                break;
            case "中汇掌富通":
                //更新显示列表数据
                updataSelect("中汇支付");
                break;
            case "付临门星钱包":
                //更新显示列表数据
                updataSelect("付临门");
                break;
            case "付临门大POS":
                //更新显示列表数据
                updataSelect("付临门大pos");
                break;
            default:
                break;
        }
    }


    /**
     * 取消点击结算规则的时候需要的方法
     */
    @Override
    public void cancelSelect() {
        //结算规则对话框关闭
        mDialogSelectRule.AnimationGone();
    }


    /**
     * 获取网卡信息
     */
    private void getSelectPosInformation() {
        //创建请求参数（携带着身份Id）
        Map<String, String> params = new HashMap<>();
        // mLoginUserModel is set in onCreate before this request is built, so it is available
        // here.
        params.put("parent_id", mLoginUserModel.getId());
        //产生网络请求
        mMyOkhttp.post()
                //输入请求的网址
                .url("http://app.example/payment_union/ZhPsam/selectPosInformation.action")
                //请求参数
                .params(params)
                //需要传入的tag
                .tag(this)
                //产生队列请求方法
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSelectPosInformation(response);
                    }

                    // On failure nothing is parsed: both lists keep their previous values, and the
                    // loading view is not hidden on this path.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        //失败回调
                        Toast.makeText(BusinessInfoActivity.this, "网络请求异常！", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 处理网卡信息的方法
     *
     * @param response
     */
    private void setSelectPosInformation(JSONObject response) {
        // A parse error or a missing msg field throws. The catch hides the loading view and shows
        // the same toast as a msg other than "1".
        try {
            //创建转换对象
            Gson gson = new Gson();
            //获取转换的对象
            //使用Gson.fromJson()方法进行转换 传入的参数为， 要解析的JSON字符串(JSONObject类型)  和 对应的JavaBean类的class类型
            BusinessInfoModel businessInfoModel = gson.fromJson(response.toString(), BusinessInfoModel.class);
            //判断是否加载成功
            if (businessInfoModel.getMsg().equals("1")) {
                //创建初始化存放数据的数据集合
                cacheBusinessInfoListModel = new ArrayList<>();
                // The two lists start as separate copies of the same data. The cache is never
                // filtered; the displayed list is the one the adapter shows and the one every
                // filter rewrites.
                mBusinessInfoListModel = new ArrayList<>();
                mBusinessInfoListModel.addAll(businessInfoModel.getData());
                cacheBusinessInfoListModel.addAll(businessInfoModel.getData());
                // Re-applies a rule chosen before the data arrived. selectedRule starts as null,
                // which keeps all records.
                updataSelect(selectedRule);
                //判断有值
                if (cacheBusinessInfoListModel.size() > 0) {
                    //判断网卡的适配器是否为空值
                    if (mAdapter == null) {
                        // The first load with records builds the adapter on a worker thread; the
                        // handler then attaches it and hides the loading view. Later loads only
                        // notify the existing adapter.
                        new setAdapter().start();
                    } else {
                        //更新数据
                        mAdapter.notifyDataSetChanged();
                    }
                    //隐藏空数据显示和加载中显示
                    findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                    // Once records exist, the empty-data image and the loading view are both
                    // hidden.
                    findViewById(R.id.loadingll).setVisibility(View.GONE);

                } else {
                    // With zero records, the placeholder image is shown in place of the list.
                    findViewById(R.id.loadingll).setVisibility(View.GONE);

                    //设置显示为空数据时的缺省页
                    findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                    //设置缺省页后刷新适配器
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
            } else {
                // A msg other than "1" leaves both lists as they were and only reports the
                // failure.
                findViewById(R.id.loadingll).setVisibility(View.GONE);
                Toast.makeText(BusinessInfoActivity.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            findViewById(R.id.loadingll).setVisibility(View.GONE);
            Toast.makeText(BusinessInfoActivity.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 初始化界面方法
     */
    private void initView() {
        /**判断是否收到其他页面传来的标题*/
        if (getIntent().getStringExtra("title") != null) {
            //有则进行显示
            ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        }

        //返回按钮监听
        findViewById(R.id.returndescend).setOnClickListener(this);
        //选择结算规则点击点击二级返回（对话框）
        findViewById(R.id.selectrule).setOnClickListener(this);

        // 寻找列表显示数据控件
        businessInfoAppliances = (RecyclerView) findViewById(R.id.businessinfo_appliances);
        //创建线性布局对象
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //线性布局的显示方向
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置线性布局方式
        businessInfoAppliances.setLayoutManager(manager);

        //获取搜索输入框
        searchBox = (EditText) findViewById(R.id.searchbox);
        //设置监听搜索输入框输入变应变化的时候
        searchBox.addTextChangedListener(searchWatcher);
    }


    /**
     * 通过结算规则判断更新显示的列表数据
     *
     * @param selectedDate 用于匹配的结算规则名称，为空时显示全部
     */
    private void updataSelect(String selectedDate) {
        // The rule is stored before anything else. A selection made before data arrives is then
        // applied by setSelectPosInformation after the reply is parsed.
        selectedRule = selectedDate;
        //数据尚未加载时先记下结算规则，加载后再筛选
        if (cacheBusinessInfoListModel == null) {
            // The displayed list is created together with the cache, so returning here also avoids
            // touching it while it is still null.
            return;
        }
        /**判断结算规则是否为空*/
        if (StringTool.isNotNull(selectedDate)) {
            //列表显示数据清空并重新筛选填充数据
            mBusinessInfoListModel.clear();
            //筛选相关结算规则
            for (int i = 0; i < cacheBusinessInfoListModel.size(); i++) {
                //判断结算规则是否符合
                if (cacheBusinessInfoListModel.get(i).getDate() != null && cacheBusinessInfoListModel.get(i).getDate().equals(selectedDate)) {
                    //添加相关的结算规则数据
                    mBusinessInfoListModel.add(cacheBusinessInfoListModel.get(i));
                }
            }
        } else {
            //结算规则选择全部清空数据重新填充数据
            mBusinessInfoListModel.clear();
            //添加所有可显示的数据
            mBusinessInfoListModel.addAll(cacheBusinessInfoListModel);
        }

        //判断数据适配器是否为空从而进行下步操作
        if (mAdapter != null) {
            //数据更新适配器
            mAdapter.notifyDataSetChanged();
        }

    }


    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the back button and the rule label are registered with this listener in initView.
        switch (v.getId()) {
            //返回事件
            case R.id.returndescend:
                finish();
                break;
            //结算规则选择函数（显示对话框）
            case R.id.selectrule:
                if (mDialogSelectRule == null) {
                    // The dialog is created on the first tap and added to the ruleselectbg frame.
                    // Later taps replay its show animation, and selectBank or cancelSelect hide it
                    // again.
                    mDialogSelectRule = new DialogSelectRule(this, this, mIncomeRuleListModel);
                    ((FrameLayout) findViewById(R.id.ruleselectbg)).addView(mDialogSelectRule);

                } else {
                    mDialogSelectRule.AnimationVisible();
                }
                break;
        }
    }


    /**
     * 当列表点击项目的时候
     *
     * @param view 点击控件的view
     * @param position 项目id
     */
    @Override
    public void onItemClick(View view, int position) {
        try {

            // Each clickable row view carries two tags. tag_first names the action, and tag_second
            // holds its argument: a phone number for call, or a list index for details.
            if (view.getTag(R.id.tag_first).toString() == "call") {
                //拨打电话需要使用的意图
                Intent intent = new Intent(Intent.ACTION_DIAL);
                //获取手机号
                Uri data = Uri.parse("tel:" + view.getTag(R.id.tag_second).toString());
                //设置手机号
                intent.setData(data);
                //开启页面
                startActivity(intent);
            }else if(view.getTag(R.id.tag_first).toString() == "details"){
                // The index comes from the tag, not from position. It indexes the displayed list,
                // which may be filtered, so it refers to whatever that list holds at click time.
                int posId = Integer.valueOf(view.getTag(R.id.tag_second).toString());
                Intent intent = new Intent(this,BusinessInfoDetailsActivity.class);
                // The id is sent as a String because BusinessInfoDetailsActivity reads psamId with
                // getStringExtra. The remarks and the outTime value fill that screen's name and
                // price header.
                intent.putExtra("psamId",String.valueOf(mBusinessInfoListModel.get(posId).getId()));
                intent.putExtra("name",mBusinessInfoListModel.get(posId).getRemarks());
                intent.putExtra("price",mBusinessInfoListModel.get(posId).getOutTime());
                startActivity(intent);
            }

        } catch (Exception e) {
            // A missing tag, a non-numeric index or an index out of range is printed, and the
            // click is ignored.
            e.printStackTrace();
        }
    }


    /**
     * 当列表长按的时候
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }


    /**
     * 加载点击监听
     */
    private void LoadClickListener() {
        //数据适配器点击监听
        mAdapter.setOnItemClickListener(this);
        //数据适配器长按事件
        mAdapter.setOnItemLongClickListener(this);
    }

    /**
     * This Handler is created without a looper argument, so it binds to the looper of the thread
     * that creates the activity, the main thread. The view work the worker thread cannot do is
     * done here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 32 is the code sent by setAdapter. Click listeners are attached before the
                // adapter is set on the RecyclerView.
                case 32:
                    //加载监听
                    LoadClickListener();
                    //适配器设置基础数据
                    businessInfoAppliances.setAdapter(mAdapter);
                    //对添加移除项目时进行动画，
                    businessInfoAppliances.setItemAnimator(new DefaultItemAnimator());
                    // Item decorations stack if they are added again. This message is sent only by
                    // the thread that starts when mAdapter is null.
                    businessInfoAppliances.addItemDecoration(new SpacesItemDecoration(1));
                    //隐藏加载中页面
                    ((LinearLayout) findViewById(R.id.loadingll)).setVisibility(View.GONE);
                    break;
            }
        }
    };


    /**
     * 设置适配器
     */
    private class setAdapter extends Thread {
        @Override
        public void run() {
            try {
                // The adapter is given the displayed list itself. Later clear and add calls on
                // mBusinessInfoListModel, followed by notifyDataSetChanged, therefore appear
                // without building a new adapter.
                mAdapter = new BusinessInfoAdapter(BusinessInfoActivity.this, mBusinessInfoListModel, 1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //发送消息
                handler.sendEmptyMessage(32);
            }
        }
    }
}
