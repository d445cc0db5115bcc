/*
 * Shows the outcome of a payment or withdrawal from values passed in the launching Intent. An int
 * "payResultType" picks the icon and status text, and optional strings "payResultBnt" and
 * "payResultTitle" set an action button and the heading. A parcelable list "payResultList" fills a
 * vertical list of name/content rows. initView reads every extra once in onCreate, then setAdapter
 * binds the collected models to the RecyclerView through PayResultAdapter. Both the back control
 * and the result button only close the screen.
 */
package ixlevia.keystore.UIActivity.PayResult;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ixlevia.keystore.DataBase.DataModel.InterFace.PayResultModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： TODO<支付结果><br/>
 *
 */

public class PayResultActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "PayResultActivity";

    /**
     * Backing list handed to mAdapter. It is filled from the Intent before setAdapter runs, so the
     * adapter starts with every row.
     */
    private ArrayList<PayResultModel> mPayResultModel = new ArrayList<>();

    private PayResultAdapter mAdapter;

    private RecyclerView payresultAppliances;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payresult);
        initView();
    }

    private void initView() {
        findViewById(R.id.returndescend).setOnClickListener(this);

        //结果的状态样式
        int payResultType = getIntent().getIntExtra("payResultType", 0);
        // A missing "payResultType" extra reads as 0, which falls to the default branch of
        // setPayResultPic.
        setPayResultPic(payResultType);

        //设置结果按钮
        String payResultBnt = getIntent().getStringExtra("payResultBnt");
        // The result button is only made visible, wired to onClick and labelled when a non-empty
        // "payResultBnt" label is passed.
        if (StringTool.isNotNull(payResultBnt)){
            findViewById(R.id.payresultbnt).setVisibility(View.VISIBLE);
            findViewById(R.id.payresultbnt).setOnClickListener(this);
            (((Button) findViewById(R.id.payresultbnt))).setText(getIntent().getStringExtra("payResultBnt"));
        }

        //设置结果标题
        String payResultTitle = getIntent().getStringExtra("payResultTitle");
        (((TextView) findViewById(R.id.payresultname))).setText(StringTool.isNotNull(payResultTitle) ? payResultTitle : "支付结果");

        // addAll takes the list straight from the Intent with no check, so callers are expected to
        // always supply "payResultList".
        mPayResultModel.addAll(getIntent().getParcelableArrayListExtra("payResultList"));

        setAdapter();
    }

    /**
     * Maps the type code to icon and text: 1 payment success, 2 payment failure, 3 withdrawal in
     * progress, 4 withdrawal failed. Any other value, including the default 0, shows "受理成功". Codes
     * 1, 3 and the default use the success drawable; codes 2 and 4 use the failure drawable.
     */
    private void setPayResultPic(int payResultType) {
        switch (payResultType){
            case 1:
                (((AppCompatImageView) findViewById(R.id.resultpic))).setImageResource(R.drawable.activity_buymachine_enter_paysuccess);
                (((TextView) findViewById(R.id.resulttext))).setText("支付成功");
                break;
            case 2:
                (((AppCompatImageView) findViewById(R.id.resultpic))).setImageResource(R.drawable.activity_buymachine_enter_payfailure);
                (((TextView) findViewById(R.id.resulttext))).setText("支付失败");
                break;
            case 3:
                (((AppCompatImageView) findViewById(R.id.resultpic))).setImageResource(R.drawable.activity_buymachine_enter_paysuccess);
                (((TextView) findViewById(R.id.resulttext))).setText("提现受理中");
                break;
            case 4:
                (((AppCompatImageView) findViewById(R.id.resultpic))).setImageResource(R.drawable.activity_buymachine_enter_payfailure);
                (((TextView) findViewById(R.id.resulttext))).setText("提现失败");
                break;
            default:
                (((AppCompatImageView) findViewById(R.id.resultpic))).setImageResource(R.drawable.activity_buymachine_enter_paysuccess);
                (((TextView) findViewById(R.id.resulttext))).setText("受理成功");
                break;
        }
    }

    /**
     * A vertical LinearLayoutManager lays out one row per PayResultModel in list order. The
     * adapter is built over mPayResultModel itself.
     */
    private void setAdapter() {
        payresultAppliances = ((RecyclerView) findViewById(R.id.payresult_appliances));
        LinearLayoutManager layout = new LinearLayoutManager(PayResultActivity.this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        payresultAppliances.setLayoutManager(layout);
        mAdapter = new PayResultAdapter(R.layout.item_payresult, mPayResultModel);
        payresultAppliances.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back and the result button fall through to the same finish(), so the button adds no
            // separate action.
            case R.id.returndescend://返回
            case R.id.payresultbnt://订单结果按钮
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 描述：适配器
     *
     */
    public class PayResultAdapter extends BaseQuickAdapter<PayResultModel,BaseViewHolder> {

        /**
         * layoutResId is the row layout, item_payresult here, that BaseQuickAdapter inflates for
         * each item.
         */
        public PayResultAdapter(int layoutResId, List<PayResultModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PayResultModel item) {
            helper.setText(R.id.nametext, item.getResultName());
            helper.setText(R.id.cnttext, item.getResultCnt());
        }

    }
}
