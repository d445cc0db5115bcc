/*
 * Shows the details of one order. It reads the status, the order id and a parcelable list of items
 * from the launching intent, fills the item list at once, then posts the id to the server to fetch
 * the detail record. The response is parsed with Gson into mIndentDetailsModel, which fills the
 * recipient, courier, price, order number and time views. The copy buttons read that same field,
 * which is why their listeners are attached only after the response is handled. Two inner adapters
 * render the item rows and the courier tracking steps.
 */
package ixlevia.keystore.UIActivity.MySelf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.IndentDetailsListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IndentDetailsModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.MyIndentCntModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.Tool.TimeTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

/**
 * Description: 订单详情
 */
public class IndentDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "IndentDetailsActivity";

    /**
     * Shared dialog: opened with showLoading in initView, then closed by setSelectByPosReceve or
     * replaced by an error message in the request's failure callback.
     */
    private PromptDialog promptDialog;

    // 网络库
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();

    // 上个页面带来的订单Id
    private String indentId;

    // 订单状态
    private int indentStatus = 0;

    // 物品列表
    private RecyclerView indentDetailsAppliances;
    /**
     * Holds the courier tracking steps. Its height is set by hand from the number of entries once
     * the response arrives.
     */
    private RecyclerView indentexAppliances;

    private IndentDetailsAdapter mAdapter;
    private IndentExAdapter mIndentExAdapter;

    /**
     * Replaced in initView by the "ListCnt" list from the intent, so the item rows never come from
     * the server response.
     */
    private ArrayList<MyIndentCntModel> getMyIndentCntModel = new ArrayList<>();
    /**
     * Filled once from the response's list and handed to mIndentExAdapter.
     */
    private ArrayList<IndentDetailsListModel> mIndentDetailsListModel = new ArrayList<>();

    // 返回的内容
    private IndentDetailsModel mIndentDetailsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indentdetails);
        initView();
    }


    private void initView() {

        // Any exception during setup is printed and swallowed, and the steps after the failing one
        // do not run.
        try {

            // 初始化工具
            promptDialog = new PromptDialog(this);

            // The builder is configured here, once, before the first showLoading call below.
            promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(1000);

            findViewById(R.id.returndescend).setOnClickListener(this); // 返回

            // 绘制列表
            indentStatus = getIntent().getIntExtra("status", 0);

            // Maps the status extra to a label: 0 awaiting shipment, 1 shipped, 2 awaiting
            // payment, 3 paid. Any other value leaves the label empty, and a missing extra
            // defaults to 0.
            String status = "";
            switch (indentStatus) {
                case 0:
                    status = "待发货";
                    break;
                case 1:
                    status = "已发货";
                    break;
                case 2:
                    status = "待付款";
                    break;
                case 3:
                    status = "已付款";
                    break;
                default:
                    break;
            }
            ((TextView) findViewById(R.id.indentstate)).setText(status);

            indentDetailsAppliances = (RecyclerView) findViewById(R.id.indentdetails_appliances);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            indentDetailsAppliances.setLayoutManager(manager);

            // 绘制订单物流信息
            indentexAppliances = (RecyclerView) findViewById(R.id.indentex_appliances);
            LinearLayoutManager manager2 = new LinearLayoutManager(this);
            manager2.setOrientation(LinearLayoutManager.VERTICAL);
            indentexAppliances.setLayoutManager(manager2);

            // 唤出等待加载框
            promptDialog.showLoading("正在加载...");

            // Without an id the activity finishes, but the rest of this method still runs, because
            // finish() only schedules the close.
            indentId = getIntent().getStringExtra("id");
            if (indentId != null) {
                getSelectByPosReceve();
            } else {
                finish();
            }

            // An adapter is created only when the list has entries; an empty list leaves this
            // RecyclerView without an adapter.
            getMyIndentCntModel = getIntent().getParcelableArrayListExtra("ListCnt");
            if (getMyIndentCntModel.size() > 0) {
                mAdapter = new IndentDetailsAdapter(R.layout.item_myindent_details, getMyIndentCntModel);
                indentDetailsAppliances.setAdapter(mAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // The two copy ids get this listener only in setSelectByPosReceve, so those cases arrive
        // only after mIndentDetailsModel has been parsed.
        switch (v.getId()) {
            case R.id.copyindent: // 复制订单号
                // 获取系统剪贴板
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 复制文本内容
                clip.setText(mIndentDetailsModel.getDingDan());
                Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.extcopy: // 复制物流号
                // 获取系统剪贴板
                ClipboardManager clip2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 复制文本内容
                clip2.setText(mIndentDetailsModel.getWuLiuCode());
                Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.returndescend: // 返回
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 获取订单详情
     */
    private void getSelectByPosReceve() {

        // 设置参数
        Map<String, String> params = new HashMap<>();
        // The order id from the intent is the only request parameter.
        params.put("id", indentId);

        mMyOkhttp.post().url("http://api.example/payment_union/FxPosReceive/selectByPosReceve.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSelectByPosReceve(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // The HTTP status code is appended to the message. The detail views keep
                        // their layout defaults.
                        promptDialog.showError("请求超时,请稍后再试！" + statusCode);
                    }
                });
    }


    /**
     * 处理订单详情
     */
    private void setSelectByPosReceve(JSONObject response) {

        try {
            // 关闭弹窗
            promptDialog.dismiss();
            // The loading dialog is closed before parsing. A "msg" of "1" marks success; any other
            // value hides the scroll view and shows the empty-data image.
            if (response.getString("msg").equals("1")) {

                Gson gson = new Gson();
                // The "data" field is read as a string and parsed on its own into the detail
                // model.
                mIndentDetailsModel = gson.fromJson(response.getString("data"), IndentDetailsModel.class);

                // Recipient name, phone and address are filled only when the address object is
                // present.
                if (mIndentDetailsModel.getAddress() != null) {

                    // 收货人
                    ((TextView) findViewById(R.id.nametext)).setText(mIndentDetailsModel.getAddress().getName());
                    ((TextView) findViewById(R.id.phone_text)).setText(mIndentDetailsModel.getAddress().getPhone());
                    ((TextView) findViewById(R.id.addresstext)).setText(mIndentDetailsModel.getAddress().getAddress());
                }

                // 快递信息
                if (StringTool.isNotNull(mIndentDetailsModel.getWuLiuCode())) {
                    // 物流信息
                    ((TextView) findViewById(R.id.extname)).setText(mIndentDetailsModel.getWuLiuName());
                    ((TextView) findViewById(R.id.extnumb)).setText(mIndentDetailsModel.getWuLiuCode());
                    // The tracking-number copy listener is attached only when a tracking code
                    // exists, so the extcopy case in onClick always has a code to copy.
                    findViewById(R.id.extcopy).setOnClickListener(this); // 复制物流号
                    // Tracking steps are shown only when there is a tracking code and the step
                    // list has entries.
                    if (mIndentDetailsModel.getList().size() > 0) {
                        mIndentDetailsListModel.addAll(mIndentDetailsModel.getList());
                        mIndentExAdapter = new IndentExAdapter(R.layout.item_indentex, mIndentDetailsListModel);
                        indentexAppliances.setAdapter(mIndentExAdapter);
                        // 每条物流信息高71dp
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        // The height is fixed to 71dp per step so that all steps show inside the
                        // outer layout. For example, density 2.0 and 3 steps give (int)(71 × 2.0)
                        // × 3 = 142 × 3 = 426 px.
                        indentexAppliances.getLayoutParams().height = ((int) (71.0F * metrics.density)) * mIndentDetailsListModel.size();
                    }
                } else {
                    // With no tracking code, the whole courier section is hidden.
                    findViewById(R.id.extll).setVisibility(View.GONE);
                }

                // 订单信息显示
                ((TextView) findViewById(R.id.allprice)).setText("￥" + (StringTool.isNotNull(mIndentDetailsModel.getOrderPrice()) ? mIndentDetailsModel.getOrderPrice():"0.00"));
                ((TextView) findViewById(R.id.ordernum)).setText(mIndentDetailsModel.getDingDan());

                // Attached here, after the model is set, so onClick can read the order number.
                findViewById(R.id.copyindent).setOnClickListener(this); // 复制订单号
                ((TextView) findViewById(R.id.timetext)).setText(TimeTool.stampToDate(mIndentDetailsModel.getOrder_time(), "yyyy-MM-dd HH:mm:ss"));

                // Only orders awaiting payment show the payment-deadline line. Its red part is the
                // result of TimeTool.expriredDate, applied to the order time formatted as HH:mm.
                if (indentStatus == 2) {
                    findViewById(R.id.lasttime).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.lasttimetext)).setText(Html.fromHtml("请在" + "<font color='#F02928'>" + (TimeTool.expriredDate(TimeTool.stampToDate(mIndentDetailsModel.getOrder_time(),"HH:mm")) + "</font>内付款，时间结束后订单将会被取消。")));
                }

                // The content is revealed only after every field above has been set.
                findViewById(R.id.allsv).setVisibility(View.VISIBLE);
                findViewById(R.id.nulldataimg).setVisibility(View.GONE);

            } else {
                findViewById(R.id.allsv).setVisibility(View.GONE);
                findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 适配器
     */
    public class IndentDetailsAdapter extends BaseQuickAdapter<MyIndentCntModel, BaseViewHolder> {

        /**
         * Binds each MyIndentCntModel from the intent list to one item row.
         */
        public IndentDetailsAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyIndentCntModel item) {
            // The row price is the line total: remarksTwo parsed as a float, multiplied by count
            // parsed as an integer, formatted to two decimals. For example, "12.5" and "3" give
            // ￥37.50. If StringTool.isNotNull rejects either value, the price shows ￥0.00.
            helper.setText(R.id.indentname, item.getRemarks()); // 商品
            // 价格
            helper.setText(R.id.indentprice, "￥" + (StringTool.isNotNull(item.getRemarksTwo()) && StringTool.isNotNull(item.getCount()) ? String.format("%.2f", Float.valueOf(item.getRemarksTwo()) * Integer.valueOf(item.getCount())) : "0.00"));
            // The quantity falls back to "0" when count is rejected by StringTool.isNotNull.
            helper.setText(R.id.indentnum, StringTool.isNotNull(item.getCount()) ? item.getCount() : "0"); // 数量

            // 图片显示
            Glide.with(mContext).load(item.getRemarksOne()).into((AppCompatImageView) helper.getView(R.id.indentimg));
        }
    }

    /**
     * Binds each tracking step (time and text) to one row.
     */
    public class IndentExAdapter extends BaseQuickAdapter<IndentDetailsListModel, BaseViewHolder> {

        public IndentExAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, IndentDetailsListModel item) {


            try {

                helper.setText(R.id.timetext, StringTool.isNotNull(item.getTime()) ? item.getTime() : ""); // 时间
                helper.setText(R.id.addresstext, item.getContext()); // 物流内容


                // The first step in the server's order gets a darker text colour and its own
                // marker image; every later step uses the lighter colour and the other image.
                if (helper.getPosition() == 0) {
                    helper.setTextColor(R.id.addresstext, Color.parseColor("#222222"));
                    helper.setTextColor(R.id.timetext, Color.parseColor("#222222"));
                    helper.setImageResource(R.id.bgimg, R.drawable.activity_myindent_details_pic2);
                } else {
                    helper.setTextColor(R.id.addresstext, Color.parseColor("#999999"));
                    helper.setTextColor(R.id.timetext, Color.parseColor("#999999"));
                    helper.setImageResource(R.id.bgimg, R.drawable.activity_myindent_details_pic1);
                }

            } catch (Exception e) {
                // A binding error is printed and the row keeps whatever was already set.
                e.printStackTrace();
            }

        }
    }
}
