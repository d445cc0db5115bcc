/*
 * Lists income messages from the hosting MsgActivity in one column. Each row shows a fixed income
 * label, the content, the time, a positive bill price and an icon picked by keywords in the
 * content. onCreateView wires up the refresh layout and RecyclerView, then builds the adapter at
 * once from the activity's income list; onRefresh re-reads that list and builds or redraws the
 * adapter. A delete button on each row reports the message id to the host through MsgCallback,
 * which onAttach requires the host to implement, and then drops the row locally.
 */
package ixlevia.keystore.UIFragment.Msg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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

public class TabhostIncomeMsg extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "TabhostIncomeMsg";

    protected View mView;
    protected Context mContext;

    private SwipeRefreshLayout srl_appliances;
    private RecyclerView allMachineAppliances;

    /**
     * Replaced by the activity's income list in initAdapter and onRefresh; the delete handler
     * indexes into it by position.
     */
    private ArrayList<SystemNewsModel> mTransactionNewsModel = new ArrayList<>();

    private DealMsgAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.tabhost_msg, container, false);
        initView();
        // The adapter setup needs the RecyclerView found in initView, so initView must run first.
        initAdapter();
        return mView;
    }

    private void initAdapter() {
        mTransactionNewsModel = ((MsgActivity) getActivity()).getmIncomeNews();
        // An empty list leaves the adapter null and shows the empty-state image; once data exists,
        // onRefresh builds the adapter through this method.
        if (mTransactionNewsModel.size() > 0) {
            if (mAdapter == null) {
                mAdapter = new DealMsgAdapter(R.layout.item_msg, mTransactionNewsModel);
                allMachineAppliances.setAdapter(mAdapter);

                mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            case R.id.btn_delete:
                                // Report the id before removing, since otherwise the following
                                // message would occupy this position.
                                msgCallback.deleteMsg(mTransactionNewsModel.get(position).getId());
                                mTransactionNewsModel.remove(position);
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
        // The loading view goes away whether or not there is data.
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
        mTransactionNewsModel = ((MsgActivity) getActivity()).getmIncomeNews();
        if (mTransactionNewsModel.size() > 0) {
            // Hides the empty-state image that initAdapter may have shown for an empty first load.
            mView.findViewById(R.id.nulldataimg).setVisibility(View.GONE);
            if (mAdapter == null) {
                initAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
        }
        // Ends the refresh animation in both branches and scrolls to the top.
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

                // Makes the row's delete button deliver taps to the child-click listener
                // registered in initAdapter.
                helper.addOnClickListener(R.id.btn_delete);
                helper.setText(R.id.nametext, "收入通知");
                helper.setText(R.id.cnttext, StringTool.isNotNull(item.getContent()) ? item.getContent() : "");
                helper.setText(R.id.timetext, item.getCreateTime() == null ? "" : item.getCreateTime());
                // Prefixed with a plus and appended as is: a price of 12.5 shows +12.5, and a null
                // price shows +0.00.
                helper.setText(R.id.price, item.getBillPrice() == null ? "+0.00" : "+" + (item.getBillPrice()));
                // Keywords are tested in order, so content containing both 分润 and 激活 gets the team
                // icon. Content with neither keyword, or content that StringTool.isNotNull
                // rejects, gets the other icon.
                if (StringTool.isNotNull(item.getContent()) && item.getContent().indexOf("分润") > -1) {
                    helper.setImageResource(R.id.stateimg, R.drawable.activity_msg_incomemsg_team);
                } else if (StringTool.isNotNull(item.getContent()) && item.getContent().indexOf("激活") > -1) {
                    helper.setImageResource(R.id.stateimg, R.drawable.activity_msg_incomemsg_activate);
                } else {
                    helper.setImageResource(R.id.stateimg, R.drawable.activity_msg_incomemsg_other);
                }
            } catch (Exception e) {
                // A failure while binding one row is printed and skipped, so the rest of the list
                // still binds.
                e.printStackTrace();
            }
        }

    }

    // 获取点击事件及传递数据
    public MsgCallback msgCallback;

    /**
     * The host receives the id of the deleted message through deleteMsg.
     */
    public interface MsgCallback {
        void deleteMsg(int i);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time when the host does not implement MsgCallback, so msgCallback is
        // set before any delete tap can reach it.
        if (!(context instanceof MsgCallback)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        msgCallback = (MsgCallback) context;
    }
}
