/*
 * Lists transaction messages from the hosting MsgActivity in one column. Each row shows a type
 * label and icon chosen from typeStatus, the content with its part after the first slash colored,
 * the time and a negated bill price. The host must implement MsgCallback, which onAttach checks,
 * because each row's delete button reports the message id back through it before the row is
 * dropped from the local list. onCreateView sets up the views and builds the adapter at once;
 * onRefresh re-reads the list and either builds the adapter or redraws it.
 */
package ixlevia.keystore.UIFragment.Msg;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ixlevia.keystore.DataBase.DataModel.InterFace.SystemNewsModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.Other.MsgActivity;

import java.util.ArrayList;
import java.util.List;

public class TabhostDealMsg extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "TabhostDealMsg";

    protected View mView;
    protected Context mContext;

    private SwipeRefreshLayout srl_appliances;
    private RecyclerView allMachineAppliances;

    /**
     * Holds the activity's deal list; initAdapter and onRefresh replace it, and the delete handler
     * removes entries from it by position.
     */
    private ArrayList<SystemNewsModel> mTransactionNewsModel = new ArrayList<>();

    private DealMsgAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.tabhost_msg, container, false);
        initView();
        // initView must run first because initAdapter attaches the adapter to the RecyclerView
        // that initView looks up.
        initAdapter();
        return mView;
    }

    private void initAdapter() {
        // On an empty list no adapter is created and the empty-state image is shown; a later
        // onRefresh with data calls back into this method to build it.
        mTransactionNewsModel = ((MsgActivity) getActivity()).getmDealNews();
        if (mTransactionNewsModel.size() > 0) {
            if (mAdapter == null) {
                mAdapter = new DealMsgAdapter(R.layout.item_msg, mTransactionNewsModel);
                allMachineAppliances.setAdapter(mAdapter);

                mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            case R.id.btn_delete:
                                // The id is read before remove, since removing first would shift
                                // the next message into this position and report the wrong id.
                                msgCallback.deleteMsg(mTransactionNewsModel.get(position).getId());
                                mTransactionNewsModel.remove(position);
                                // A full redraw, so every remaining row is rebound at its new
                                // position.
                                mAdapter.notifyDataSetChanged();
                                break;
                        }
                    }
                });
            } else {
                allMachineAppliances.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
        }
        // Hidden in every case, including when the list is empty.
        mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
    }

    private void initView() {
        srl_appliances = (SwipeRefreshLayout) mView.findViewById(R.id.srl_appliances);
        srl_appliances.setOnRefreshListener(this);
        srl_appliances.setColorSchemeResources(R.color.colorRed, R.color.colorDarkRed, R.color.colorCambridgeRed, R.color.colorRed);

        allMachineAppliances = (RecyclerView) mView.findViewById(R.id.allmachine_appliances);
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);//创建并设置Layoutmanager
        allMachineAppliances.setLayoutManager(mStaggeredGridLayoutManager);
    }

    @Override
    public void onRefresh() {
        mTransactionNewsModel = ((MsgActivity) getActivity()).getmDealNews();
        if (mTransactionNewsModel.size() > 0) {
            // Within this class only this path hides the empty-state image, so a tab that started
            // empty clears it once data arrives.
            mView.findViewById(R.id.nulldataimg).setVisibility(View.GONE);
            if (mAdapter == null) {
                initAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
        }
        // The spinner is stopped in each branch, then the list jumps back to its first row.
        srl_appliances.setRefreshing(false);
        allMachineAppliances.scrollToPosition(0);

    }

    @Override
    public void onClick(View viewid) {
        switch (viewid.getId()) {


        }
    }

    public class DealMsgAdapter extends BaseQuickAdapter<SystemNewsModel, BaseViewHolder> {

        public DealMsgAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SystemNewsModel item) {
            try {

                // Registers the delete button so its taps reach the OnItemChildClickListener set
                // in initAdapter.
                helper.addOnClickListener(R.id.btn_delete);
                // Content is split at the first slash: for content like "Paid/12.00", "Paid" stays
                // plain and "12.00" is wrapped in a #FB5D5B font tag rendered by Html.fromHtml.
                // Content without a slash is shown as is, and content that StringTool.isNotNull
                // rejects becomes empty.
                helper.setText(R.id.cnttext, StringTool.isNotNull(item.getContent()) ? item.getContent().indexOf("/") > -1 ? Html.fromHtml(item.getContent().substring(0, item.getContent().indexOf("/")) + "<font color='#FB5D5B' >" + item.getContent().substring(item.getContent().indexOf("/") + 1) + "</font>") : item.getContent() : "");
                helper.setText(R.id.timetext, item.getCreateTime() == null ? "" : item.getCreateTime());
                // Always prefixed with a minus: a bill price of 5.00 shows as -5.00, and a null
                // price shows -0.00.
                helper.setText(R.id.price, item.getBillPrice() == null ? "-0.00" : "-" + item.getBillPrice());
                // The color is set on every bind, so a recycled row always gets the same price
                // color.
                helper.setTextColor(R.id.price, Color.parseColor("#222222"));

                // typeStatus "0" and "1" each pick their own label and icon; any other value, null
                // or empty falls through to the third label and the vip drawable.
                if (StringTool.isNotNull(item.getTypeStatus()) && item.getTypeStatus().equals("0")) {
                    helper.setText(R.id.nametext, "支付宝提现");
                    helper.setImageResource(R.id.stateimg, R.drawable.activity_msg_dealmsg_withdraw);
                } else if (StringTool.isNotNull(item.getTypeStatus()) && item.getTypeStatus().equals("1")) {
                    helper.setText(R.id.nametext, "付款消息");
                    helper.setImageResource(R.id.stateimg, R.drawable.activity_msg_dealmsg_pay);
                } else {
                    helper.setText(R.id.nametext, "升级会员通知");
                    helper.setImageResource(R.id.stateimg, R.drawable.activity_msg_dealmsg_vip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // 获取点击事件及传递数据
    public MsgCallback msgCallback;

    /**
     * Implemented by the host activity; deleteMsg receives the id of the message whose delete
     * button was tapped.
     */
    public interface MsgCallback {
        void deleteMsg(int i);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException at attach time when the host does not implement MsgCallback,
        // so msgCallback is set for every attached fragment.
        if (!(context instanceof MsgCallback)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        msgCallback = (MsgCallback) context;
    }
}
