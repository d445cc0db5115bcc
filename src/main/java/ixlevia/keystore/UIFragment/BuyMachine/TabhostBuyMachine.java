/*
 * Shows the host BuyMachineActivity's machine list in a two-column vertical staggered grid inside
 * a pager page, and sends each row's increase, decrease and icon taps back to that activity. The
 * fragment copies the activity's list into its own ArrayList, and that same list object is handed
 * to BuyMachineAdapter, so later refills clear it and addAll into it rather than replacing it.
 * onCreateView inflates the layout and wires the views. onStart, or setUserVisibleHint if onStart
 * found no rows, builds the adapter once the host list has at least one entry. Pull-to-refresh
 * reloads nothing: after two seconds it stops the spinner, redraws the current rows and scrolls to
 * the top.
 */
package ixlevia.keystore.UIFragment.BuyMachine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import ixlevia.keystore.Adapter.BuyMachineAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.BuyMachineListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.ViewTool;
import ixlevia.keystore.UIActivity.BuyMachine.BuyMachineActivity;
import ixlevia.keystore.widget.RecyclerExtras;

import java.util.ArrayList;

public class TabhostBuyMachine extends Fragment implements View.OnClickListener,
        RecyclerExtras.OnItemClickListener,
        RecyclerExtras.OnItemLongClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "TabhostBuyMachine";
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment; it runs mRefresh after the delay posted in onRefresh.
     */
    private Handler mHandler = new Handler();
    protected View mView;
    protected Context mContext;
    private RecyclerView buyMachineAppliances;
    private SwipeRefreshLayout srl_appliances;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    /**
     * Owned by this fragment and shared with mAdapter. It stays null until onStart first runs,
     * which the second branch of setUserVisibleHint checks before touching it.
     */
    private ArrayList<BuyMachineListModel> mBuyMachineListModel;
    /**
     * Null until the host list first has at least one entry. Once it is set, onStart stops copying
     * the host list and only reattaches the adapter.
     */
    private BuyMachineAdapter mAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity();
        mView = inflater.inflate(R.layout.tabhost_allmachine, container, false);
        initView();
        return mView;
    }

    /**
     * Only redraws from whatever the list holds now; nothing is fetched, so rows change only if
     * setUserVisibleHint refilled the list. The null check covers a pull made while the list was
     * empty and no adapter had been built.
     */
    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            srl_appliances.setRefreshing(false);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            buyMachineAppliances.scrollToPosition(0);
        }
    };


    @Override
    public void onRefresh() {
        // Each pull posts its own delayed run; the spinner stays visible until one of them runs.
        mHandler.postDelayed(mRefresh, 2000);
    }

    private void initView() {
        buyMachineAppliances = (RecyclerView) mView.findViewById(R.id.allmachine_appliances);
        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        buyMachineAppliances.setLayoutManager(mStaggeredGridLayoutManager);
        srl_appliances = (SwipeRefreshLayout) mView.findViewById(R.id.srl_appliances);
        // Pulls on the layout call this fragment's onRefresh.
        srl_appliances.setOnRefreshListener(this);
        srl_appliances.setColorSchemeResources(R.color.colorRed, R.color.colorCambridgeRed, R.color.colorRed, R.color.colorDarkRed);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onStart has built the adapter. If onStart found no data, the
        // adapter is built here once the host has some. The list is cleared and refilled in
        // place so the adapter keeps the same list object.
        if (isVisibleToUser && mAdapter != null) {
            mBuyMachineListModel.clear();
            mBuyMachineListModel.addAll((((BuyMachineActivity) getActivity()).getBuyMachineListModel()));
            mAdapter.notifyDataSetChanged();
        } else if (isVisibleToUser && mBuyMachineListModel != null && mBuyMachineListModel.isEmpty()) {
            // Reached only while mAdapter is null and onStart has already made the list. If the
            // host list is still empty, nothing is built and the no-data image stays.
            mBuyMachineListModel.addAll((((BuyMachineActivity) getActivity()).getBuyMachineListModel()));
            if (mBuyMachineListModel.size() > 0) {
                mAdapter = new BuyMachineAdapter(mContext, mBuyMachineListModel,1);
                buyMachineAppliances.setAdapter(mAdapter);
                LoadClickListener();
                mView.findViewById(R.id.nulldataimg).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is built only once. Until it is built, each start copies the host's list
        // again.
        if (mAdapter == null) {
            if (mBuyMachineListModel == null) {
                mBuyMachineListModel = new ArrayList<>();
            }
            mBuyMachineListModel.clear();
            // The cast requires the host to be BuyMachineActivity; any other host throws
            // ClassCastException here.
            mBuyMachineListModel.addAll((((BuyMachineActivity) getActivity()).getBuyMachineListModel()));
            if (mBuyMachineListModel.size() > 0) {
                mAdapter = new BuyMachineAdapter(mContext, mBuyMachineListModel,1);
                buyMachineAppliances.setAdapter(mAdapter);
                LoadClickListener();
                mView.findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                // The loading view is hidden in both outcomes once the first copy is done.
                mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
            } else {
                // With an empty host list only the no-data image shows; setUserVisibleHint builds
                // the adapter later, when the page becomes visible and the host has rows.
                mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
            }
        } else if (buyMachineAppliances.getAdapter() != mAdapter) {
            // The view is new after the pager detached and attached this page again (sort). A
            // view that kept its rows (back from another screen) keeps them: setting the adapter
            // again would empty it.
            buyMachineAppliances.setAdapter(mAdapter);
            mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        try{
            if (v.getId() == R.id.btnIncrease) {
                View itemView = ViewTool.parents(v, R.id.ll_item);
                if (itemView != null) {
                    TextView etAmount = ((TextView) itemView.findViewById(R.id.etAmount));
                    // The row's etAmount text is the running amount. Integer.valueOf throws on
                    // text that is not a number, the outer catch drops it, and the row stays
                    // unchanged.
                    int etAmountInt = Integer.valueOf(etAmount.getText().toString());
                    // Each tap adds the model's getCount step. For example, a shown 10 with a
                    // count of 5 gives 15, which goes to the host before anything is displayed.
                    etAmountInt = etAmountInt + mBuyMachineListModel.get(position).getCount();
                    int updataState = ((BuyMachineActivity) getActivity()).updataBuyMachinePostModel(mBuyMachineListModel.get(position).getId(), etAmountInt);
                    // 2: remaining value not enough, 3: too many machine types selected
                    if (updataState == 2) {
                        Toast.makeText(mContext, "剩余价值不足", Toast.LENGTH_SHORT).show();
                    } else if (updataState == 3) {
                        Toast.makeText(mContext, "每次最多只能选择五种机器", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only an accepted amount is shown, so a refused tap leaves the old number
                        // in the row.
                        etAmount.setText(String.valueOf(etAmountInt));
                    }
                }
            } else if (v.getId() == R.id.btnDecrease) {
                View itemView = ViewTool.parents(v, R.id.ll_item);
                if (itemView != null) {
                    TextView etAmount = ((TextView) itemView.findViewById(R.id.etAmount));
                    int etAmountInt = Integer.valueOf(etAmount.getText().toString());
                    // The decrease is clamped at zero: a shown 3 with a count of 5 gives -2, which
                    // becomes 0. Unlike increase, the text changes before the host call, and the
                    // host's return value is ignored.
                    etAmountInt = etAmountInt - mBuyMachineListModel.get(position).getCount();
                    if (etAmountInt < 0) {
                        etAmountInt = 0;
                    }
                    etAmount.setText(String.valueOf(etAmountInt));
                    ((BuyMachineActivity) getActivity()).updataBuyMachinePostModel(mBuyMachineListModel.get(position).getId(), etAmountInt);
                }
            } else if (v.getId() == R.id.machineiconll) {
                ((BuyMachineActivity) getActivity()).getSelectTypeDetails(String.valueOf(mBuyMachineListModel.get(position).getPosTypeId()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    private void LoadClickListener() {
        // Called right after each adapter is built, so row taps reach onItemClick; onItemLongClick
        // does nothing.
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
    }
}
