/*
 * Shows the team profit-share breakdown for one bill, driven by a presenter. onPrepare passes the
 * bill id from the intent to the presenter, binds an adapter to the presenter's own list and asks
 * it to load. The load answers through onLoadResult or refreshAdapter, and both refresh the
 * adapter over that shared list. onLoadResult also fills the three totals from the presenter's
 * getters.
 */
package ixlevia.keystore.UIActivity.MySelf;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ixlevia.keystore.DataBase.DataModel.InterFace.MyBillTeamDetailsListModel;
import ixlevia.keystore.Presenter.MySelf.MyBillTeamDetailsPreseneter;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.ImgTool;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.Base.BaseMVPActivity;

import java.util.List;

/**
 * 描述：我的账单团队收益详情
 */
public class MyBillTeamDetailsActivity extends BaseMVPActivity<MyBillTeamDetailsPreseneter> implements IBusinessActivateView, View.OnClickListener {

    private MyBillTeamDetailsPreseneter mPreseneter;
    private RecyclerView billTeamAppliances;
    private MyBillTeamDetailsAdapter mAdapter;


    @Override
    protected MyBillTeamDetailsPreseneter initPresent() {
        // The presenter is created once and cached, so repeated calls return the same instance
        // that basepresenter refers to.
        if (mPreseneter == null) {
            mPreseneter = new MyBillTeamDetailsPreseneter(this, this);
        }
        return mPreseneter;
    }

    @Override
    public void onLoadResult(String result, int code) {
        try {
            if (code == 1) {
                // Code 1 means success. A non-empty list shows the end-of-list text, and an empty
                // one shows the placeholder image instead.
                if (((MyBillTeamDetailsPreseneter) basepresenter).getmBusinessInfoListModel().size() > 0) {
                    findViewById(R.id.endtext).setVisibility(View.VISIBLE);
                    findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.endtext).setVisibility(View.GONE);
                    findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                }
            } else {
                // For any other code, result is shown as a toast, but the adapter and the totals
                // below are still refreshed.
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            }
            mAdapter.notifyDataSetChanged();
            ((TextView) findViewById(R.id.allincome)).setText(StringTool.changePriceTextNotBold(basepresenter.getTeamDeal()));
            ((TextView) findViewById(R.id.allfenrunincome)).setText(StringTool.changePriceTextNotBold(basepresenter.getAllIncome()));
            ((TextView) findViewById(R.id.allfenrunused)).setText(StringTool.changePriceTextNotBold("-" + basepresenter.getAllUsed()));
            findViewById(R.id.loadingll).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshAdapter() {
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_mybill_teamdetails;
    }

    @Override
    protected void onPrepare() {
        // The "billId" extra is the string that MyBillActivity puts in when a team income row is
        // tapped.
        basepresenter.setBillId(getIntent().getStringExtra("billId"));
        // 设置进适配器
        mAdapter = new MyBillTeamDetailsAdapter(R.layout.item_mybill_teamdetails, ((MyBillTeamDetailsPreseneter) basepresenter).getmBusinessInfoListModel());
        // This relies on initView having already run, because billTeamAppliances is only assigned
        // there.
        billTeamAppliances.setAdapter(mAdapter);

        // Loading starts last, so the adapter already wraps the presenter's list when results come
        // back.
        basepresenter.initData();
    }

    @Override
    protected void initView() {
        billTeamAppliances = (RecyclerView) findViewById(R.id.bill_team_appliances);
        findViewById(R.id.returndescend).setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        billTeamAppliances.setLayoutManager(manager);
    }

    @Override
    public void onClick(View viewid) {
        switch (viewid.getId()) {
            case R.id.returndescend:
                finish();
                break;

        }
    }


    public class MyBillTeamDetailsAdapter extends BaseQuickAdapter<MyBillTeamDetailsListModel, BaseViewHolder> {
        public MyBillTeamDetailsAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyBillTeamDetailsListModel item) {
            try {
                // A missing real name falls back to the "not verified" label.
                helper.setText(R.id.nametext, StringTool.isNotNull(item.getRealName()) ? item.getRealName() : "未实名");
                helper.setImageResource(R.id.levelimg, ImgTool.getLevelImg(item.getLevel()));
                // profitFr is shown with a "万" prefix only when present. Otherwise it is hidden,
                // so a recycled row does not keep the previous item's value.
                if (StringTool.isNotNull(item.getProfitFr())) {
                    helper.getView(R.id.profitFr).setVisibility(View.VISIBLE);
                    helper.setText(R.id.profitFr, "万" + item.getProfitFr());
                } else {
                    helper.getView(R.id.profitFr).setVisibility(View.GONE);
                }
                helper.setText(R.id.incomeprice, StringTool.isNotNull(item.getTransactionPrice()) ? (StringTool.changePriceTextNotBold(item.getTransactionPrice())) : "");
                // The row's price is always shown as a negative spent amount.
                helper.setText(R.id.usedprice, StringTool.changePriceTextNotBold("-" + item.getPrice()));
                if (StringTool.isNotNull(item.getPicture())) {
                    Glide.with(mContext)
                            .load(item.getPicture())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into((AppCompatImageView) helper.getView(R.id.headimg));
                } else {
                    // Clearing the pending Glide request before setting the default background
                    // stops a recycled row from later receiving the previous item's avatar.
                    Glide.with(mContext).clear((AppCompatImageView) helper.getView(R.id.headimg));
                    helper.setBackgroundRes(R.id.headimg, R.drawable.activity_myself_default_headimg);
                }
            } catch (Exception e) {
                // Any binding error is swallowed, and the row keeps whatever was set before the
                // failing call.
                e.printStackTrace();
            }
        }
    }


}
