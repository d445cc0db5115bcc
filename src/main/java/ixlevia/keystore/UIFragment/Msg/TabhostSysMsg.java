/*
 * Shows the system messages held by the host MsgActivity as a one-column list inside a
 * pull-to-refresh layout. onCreateView calls initView, which wires the refresh layout and the
 * layout manager, and then initAdapter, which reads the host's list and builds the adapter once.
 * If the list is empty, an empty-data image is shown instead. Tapping a row's content opens
 * HomeHotActivateActivity with that message's content, title and time. The delete button reports
 * the message id to the host through MsgCallback and then drops the row locally. onAttach requires
 * the host to implement MsgCallback, and the casts of getActivity() require it to be a
 * MsgActivity.
 */
package ixlevia.keystore.UIFragment.Msg;

import android.content.Context;
import android.content.Intent;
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
import ixlevia.keystore.UIActivity.Other.HomeHotActivateActivity;
import ixlevia.keystore.UIActivity.Other.MsgActivity;

import java.util.ArrayList;
import java.util.List;

public class TabhostSysMsg extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "TabhostSysMsg";
    private RecyclerView allMachineAppliances;
    private SwipeRefreshLayout srl_appliances;
    private DealMsgAdapter mAdapter;
    /**
     * Replaced by the host's list on every load. The delete handler removes rows from it by
     * adapter position, so adapter positions must index into this list.
     */
    private ArrayList<SystemNewsModel> mTransactionNewsModel = new ArrayList<>();
    protected Context mContext;
    protected View mView;
    /**
     * Set in onAttach. The delete handler calls it without a null check, so it relies on onAttach
     * having succeeded.
     */
    public MsgCallback msgCallback;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mContext = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.tabhost_msg, container, false);
        // initView must come first, because initAdapter sets the adapter on the RecyclerView that
        // initView looks up.
        initView();
        initAdapter();
        return mView;
    }

    private void initAdapter() {
        // The cast assumes the hosting activity is a MsgActivity; any other host throws
        // ClassCastException here.
        mTransactionNewsModel = ((MsgActivity)getActivity()).getmSysNews();
        if(mTransactionNewsModel.size() > 0){
            // The adapter is built only once. When the view is recreated, the existing adapter is
            // attached to the new RecyclerView and redrawn.
            if(mAdapter == null){
                mAdapter = new DealMsgAdapter(R.layout.item_msg, mTransactionNewsModel);
                allMachineAppliances.setAdapter(mAdapter);
                mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if(view.getId() == R.id.cntll){
                            Intent intent = new Intent(mContext, HomeHotActivateActivity.class);
                            intent.putExtra("cnt",mTransactionNewsModel.get(position).getContent());
                            // A blank title falls back to the default notice label, which already
                            // ends in ">>". A real title is passed without the ">>" that the row
                            // text adds.
                            intent.putExtra("title",StringTool.isNotNull(mTransactionNewsModel.get(position).getTitle()) ? mTransactionNewsModel.get(position).getTitle() : "系统通知>>" );
                            intent.putExtra("time",mTransactionNewsModel.get(position).getCreateTime());
                            startActivity(intent);
                        }else if(view.getId() == R.id.btn_delete) {
                            // The id is read and sent to the host before the row is removed. If
                            // the removal ran first, get(position) would return the next message.
                            msgCallback.deleteMsg(mTransactionNewsModel.get(position).getId());
                            mTransactionNewsModel.remove(position);
                            // Redraws every row, because the rows after the removed one all shift
                            // up by one position.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }else{
                allMachineAppliances.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }else{
            // With no messages, no adapter is set and only the placeholder image shows.
            mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
        }
        // The loading indicator is hidden on both the empty and the non-empty path.
        mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
    }

    private void initView() {
        srl_appliances = (SwipeRefreshLayout) mView.findViewById(R.id.srl_appliances);//下拉刷新控件
        srl_appliances.setOnRefreshListener(this);
        srl_appliances.setColorSchemeResources(R.color.colorRed, R.color.colorDarkRed, R.color.colorCambridgeRed, R.color.colorRed);

        allMachineAppliances = (RecyclerView)mView.findViewById(R.id.allmachine_appliances);
        // A staggered grid with a single vertical span lays rows out as a plain one-column list.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        allMachineAppliances.setLayoutManager(mStaggeredGridLayoutManager);
    }

    @Override
    public void onRefresh() {
        // The list is fetched again from the host. With no data this shows the empty image, and
        // rows hide it again.
        mTransactionNewsModel = ((MsgActivity)getActivity()).getmSysNews();
        if(mTransactionNewsModel.size() > 0){
            mView.findViewById(R.id.nulldataimg).setVisibility(View.GONE);
            if(mAdapter == null){
                initAdapter();
            }else{
                mAdapter.notifyDataSetChanged();
            }
        }else{
            mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
        }
        // Stops the spinner and then returns the list to its first row.
        srl_appliances.setRefreshing(false);
        allMachineAppliances.scrollToPosition(0);
    }
    /**
     * Binds each SystemNewsModel to one item_msg row and registers the two clickable children
     * handled in initAdapter.
     */
    public class DealMsgAdapter extends BaseQuickAdapter<SystemNewsModel,BaseViewHolder>{

        public DealMsgAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SystemNewsModel item) {
            try {
                // Content longer than 15 characters is cut to its first 15 plus "...", so 20
                // characters show as 15 then "...". Null or blank content shows an empty text.
                helper.setText(R.id.cnttext,StringTool.isNotNull(item.getContent())?(item.getContent().length() > 15? item.getContent().substring(0,15) + "..." : item.getContent()) : "");
                helper.setText(R.id.nametext, StringTool.isNotNull(item.getTitle())?item.getTitle() + ">>" : "系统通知>>");
                helper.setText(R.id.timetext, item.getCreateTime()==null?"":item.getCreateTime());
                helper.setVisible(R.id.price,false);
                // Clicks on these two child views are delivered to the OnItemChildClickListener
                // set in initAdapter, which tells them apart by view id.
                helper.addOnClickListener(R.id.cntll);
                helper.addOnClickListener(R.id.btn_delete);
                // The icon is chosen by keyword checks on the content in this order. If both
                // keywords appear, the first one decides the icon, and content matching neither
                // gets the generic icon.
                if(StringTool.isNotNull(item.getContent()) && item.getContent().indexOf("取消订单") > -1){
                    helper.setImageResource(R.id.stateimg,R.drawable.activity_msg_sysmsg_indent);
                }else if(StringTool.isNotNull(item.getContent()) && item.getContent().indexOf("版本更新") > -1){
                    helper.setImageResource(R.id.stateimg,R.drawable.activity_msg_sysmsg_updata);
                }else{
                    helper.setImageResource(R.id.stateimg,R.drawable.activity_msg_sysmsg_other);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement MsgCallback fails at attach time with a RuntimeException.
        if (context instanceof MsgCallback) {
            msgCallback =(MsgCallback)context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Implemented by the host to delete a message by its id; called before the row leaves the
     * local list.
     */
    public interface MsgCallback {
        void deleteMsg(int id);
    }
    @Override
    public void onClick(View v) {
        int viewid = v.getId();
        switch (viewid){

        }
    }
}
