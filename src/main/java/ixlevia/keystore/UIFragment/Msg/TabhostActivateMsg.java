/*
 * Shows a single-column list of activation messages held by the hosting MsgActivity, with
 * pull-to-refresh and an empty-state image. onCreateView inflates the layout and wires up the
 * refresh layout and RecyclerView, but the adapter is not built there; onStart builds it and also
 * hides the loading view. onStart and onRefresh both re-read the list from the activity, then
 * either create the adapter or notify the existing one. Tapping a row opens
 * HomeHotActivateActivity with that row's url, content and reserve values as extras.
 */
package ixlevia.keystore.UIFragment.Msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ixlevia.keystore.DataBase.DataModel.InterFace.SelectPopularListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.Other.HomeHotActivateActivity;
import ixlevia.keystore.UIActivity.Other.MsgActivity;

import java.util.ArrayList;
import java.util.List;

public class TabhostActivateMsg extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "TabhostActivateMsg";

    protected View mView;
    protected Context mContext;

    private SwipeRefreshLayout srl_appliances;
    private RecyclerView allMachineAppliances;

    /**
     * Replaced by the activity's list on each onStart and onRefresh; the item click handler
     * indexes into whatever list this field holds at click time.
     */
    private ArrayList<SelectPopularListModel> mSelectPopularListModel = new ArrayList<>();

    private ActivateMsgAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the Glide calls and the click Intent; it is the hosting activity, which must be
        // a MsgActivity for the casts below.
        mContext = getActivity();
        mView = inflater.inflate(R.layout.tabhost_msg, container, false);
        initView();
        return mView;
    }

    private void initView() {
        srl_appliances = (SwipeRefreshLayout) mView.findViewById(R.id.srl_appliances);
        srl_appliances.setOnRefreshListener(this);
        srl_appliances.setColorSchemeResources(R.color.colorRed, R.color.colorDarkRed, R.color.colorCambridgeRed, R.color.colorRed);

        allMachineAppliances = (RecyclerView) mView.findViewById(R.id.allmachine_appliances);
        // One span in vertical orientation makes the staggered grid behave as a plain vertical
        // list.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);//创建并设置Layoutmanager
        allMachineAppliances.setLayoutManager(mStaggeredGridLayoutManager);
    }

    @Override
    public void onRefresh() {
        // Re-reads the activity's list; a non-empty list hides the empty-state image and either
        // builds the adapter on first use or redraws the existing one.
        mSelectPopularListModel = ((MsgActivity) getActivity()).getmSelectPopularListModel();
        if (mSelectPopularListModel.size() > 0) {
            mView.findViewById(R.id.nulldataimg).setVisibility(View.GONE);
            if (mAdapter == null) {
                createAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
        }
        // Stops the spinner in every branch, including the empty case, then jumps back to the
        // first row.
        srl_appliances.setRefreshing(false);
        allMachineAppliances.scrollToPosition(0);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is first created here rather than in onCreateView; when it already exists
        // from an earlier start, it is attached again because onCreateView may have produced a new
        // RecyclerView.
        mSelectPopularListModel = ((MsgActivity) getActivity()).getmSelectPopularListModel();
        if (mSelectPopularListModel.size() > 0) {
            if (mAdapter == null) {
                createAdapter();
            } else {
                allMachineAppliances.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
        }
        // The loading view is hidden whether or not data was found.
        mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
    }

    private void createAdapter() {
        // The adapter takes the field's current list as its data.
        mAdapter = new ActivateMsgAdapter(R.layout.item_activatemsg, mSelectPopularListModel);
        allMachineAppliances.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent mIntent = new Intent(mContext, HomeHotActivateActivity.class);
                // Extras keys url, title and time carry the row's url, content and reserve values;
                // title comes from getContent, while the row itself shows getRemarks.
                mIntent.putExtra("url", mSelectPopularListModel.get(position).getUrl());
                mIntent.putExtra("title", mSelectPopularListModel.get(position).getContent());
                mIntent.putExtra("time", mSelectPopularListModel.get(position).getReserve());
                TabhostActivateMsg.this.startActivity(mIntent);
            }
        });
    }

    @Override
    public void onClick(View viewid) {
        switch (viewid.getId()) {


        }
    }

    public class ActivateMsgAdapter extends BaseQuickAdapter<SelectPopularListModel, BaseViewHolder> {

        public ActivateMsgAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectPopularListModel item) {
            // Any exception while binding one row is printed and swallowed, so binding stops for
            // that row only and the other rows still bind.
            try {

                // When StringTool.isNotNull rejects a value, an empty string is set so a recycled
                // row does not keep the previous item's text.
                helper.setText(R.id.hotadvisorytext, StringTool.isNotNull(item.getRemarks()) ? item.getRemarks() : "");
                helper.setText(R.id.hotadvisorytime, StringTool.isNotNull(item.getReserve()) ? item.getReserve() : "");

                // Glide loads the image whose source is the item's value field into the row's
                // image view, tied to the fragment's context.
                Glide
                        .with(mContext)
                        .load(item.getValue())
                        .into((AppCompatImageView) helper.getView(R.id.hotadvisoryimg));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
