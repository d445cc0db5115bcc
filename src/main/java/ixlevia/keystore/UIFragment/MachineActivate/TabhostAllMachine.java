/*
 * Shows the full machine list that the hosting ActivateActivity supplies through
 * getAllMachineModel. Taps tagged "transfer" or "activate" are forwarded to the host through
 * AllMachineCallback. onStart builds an AllMachineAdapter on a background thread on the first load
 * or when the activity's refresh counter has grown. That thread sends message 32 to handler, which
 * attaches the adapter on the thread that created the fragment. An empty reload clears the
 * adapter, and an unchanged counter reattaches the adapter only if the RecyclerView holds a
 * different one. Pull-to-refresh only stops the spinner after two seconds.
 */
package ixlevia.keystore.UIFragment.MachineActivate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ixlevia.keystore.Adapter.AllMachineAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.AllMachineListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.UIActivity.Home.ActivateActivity;
import ixlevia.keystore.widget.RecyclerExtras;
import ixlevia.keystore.widget.SpacesItemDecoration;

import java.util.ArrayList;

public class TabhostAllMachine extends Fragment implements View.OnClickListener, RecyclerExtras.OnItemClickListener, RecyclerExtras.OnItemLongClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "TabhostBuyMachine";
    protected View mView;
    protected Context mContext;
    private RecyclerView allMachineAppliances;
    private AllMachineAdapter mAdapter;
    private ArrayList<AllMachineListModel> mAllMachineListModel;
    public interface AllMachineCallback {
        void transferMachineAllMachine(String id, String psamCode);
        void activateMachineAllMachine(String id, String termStatus);
    }
    /**
     * Set in onAttach from the host context; onItemClick calls it for both actions.
     */
    public AllMachineCallback allMachineCallback;
    // 下拉刷新布局
    private SwipeRefreshLayout srl_appliances;
    private Handler mHandler = new Handler();
    /**
     * Last refresh counter seen from the activity. It starts at 0, so a host value above 0
     * triggers a rebuild once an adapter exists.
     */
    private int isRefresh = 0;
    /**
     * Only clears the spinner; no data is fetched by pulling.
     */
    private Runnable mRefresh = new Runnable() {

        @Override
        public void run() {
            srl_appliances.setRefreshing(false);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.tabhost_allmachine, container, false);
        initView();
        return mView;
    }

    @Override
    public void onRefresh() {
        // Delayed by 2000 ms before mRefresh hides the spinner.
        mHandler.postDelayed(mRefresh, 2000);
    }

    private void initView() {
        allMachineAppliances = (RecyclerView) mView.findViewById(R.id.allmachine_appliances);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        allMachineAppliances.setLayoutManager(manager);
        srl_appliances = (SwipeRefreshLayout) mView.findViewById(R.id.srl_appliances);
        srl_appliances.setOnRefreshListener(this);
        // 刷新进度颜色
        srl_appliances.setColorSchemeResources(R.color.colorRed
                , R.color.colorCambridgeRed
                , R.color.colorRed
                , R.color.colorDarkRed);
    }

    //点击按钮
    @Override
    public void onClick(View viewid) {
        switch (viewid.getId()) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // No adapter yet: the first load, or a load after an empty reload cleared it.
        if (mAdapter == null) {
            mAllMachineListModel = ((ActivateActivity) getActivity()).getAllMachineModel();
            // For an empty list the empty image replaces the loading view, and no thread is
            // started.
            if (mAllMachineListModel.size() > 0) {
                new setAdapter().start();
            } else {
                mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
            }
        } else {
            // Rebuild only when the activity's counter is ahead of the stored one.
            int getIsRefresh = ( (ActivateActivity) getActivity()).isRefresh();
            if (getIsRefresh>isRefresh){
                mAllMachineListModel =  ((ActivateActivity) getActivity()).getAllMachineModel();
                if (mAllMachineListModel.size() > 0) {
                    new setAdapter().start();
                    // The counter is stored only after a non-empty rebuild. An empty result leaves
                    // it unchanged.
                    isRefresh = getIsRefresh;
                } else {
                    // Clearing mAdapter sends the next onStart down the first-load branch.
                    mAdapter = null;
                    allMachineAppliances.setAdapter(null);
                    AppCompatImageView nullDataImg = (AppCompatImageView)mView.findViewById(R.id.nulldataimg);
                    nullDataImg.setVisibility(View.VISIBLE);
                    LinearLayout loadingll = (LinearLayout)mView.findViewById(R.id.loadingll);
                    loadingll.setVisibility(View.GONE);
                }
            }else if (allMachineAppliances.getAdapter() != mAdapter) {
                allMachineAppliances.setAdapter(mAdapter);
                allMachineAppliances.setItemAnimator(new DefaultItemAnimator());
                // A new decoration instance is added here and in handler; no earlier one is
                // removed first.
                allMachineAppliances.addItemDecoration(new SpacesItemDecoration(1));
                LinearLayout loadingll = (LinearLayout)mView.findViewById(R.id.loadingll);
                loadingll.setVisibility(View.GONE);
            }else {
                LinearLayout loadingll = (LinearLayout)mView.findViewById(R.id.loadingll);
                loadingll.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AllMachineCallback; otherwise attaching throws a
        // RuntimeException.
        if (context instanceof AllMachineCallback) {
            allMachineCallback = (AllMachineCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The action comes from tag_first and the row index from tag_second, which is parsed from
        // its string form. The position argument is not used.
        if (view.getTag(R.id.tag_first).toString().equals("transfer")) {
            allMachineCallback.transferMachineAllMachine(String.valueOf(mAllMachineListModel.
                    get(Integer.valueOf(view.getTag(R.id.tag_second).toString())).getId()),
                    mAllMachineListModel.get(Integer.valueOf(view.getTag(R.id.tag_second).toString())).getPsamCode());

        } else if (view.getTag(R.id.tag_first).toString().equals("activate")) {
            allMachineCallback.activateMachineAllMachine(String.valueOf(mAllMachineListModel.
                    get(Integer.valueOf(view.getTag(R.id.tag_second).toString())).getId()),
                    mAllMachineListModel.get(Integer.valueOf(view.getTag(R.id.tag_second).toString())).getTermStatus());

        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Waits 100 ms, then builds the adapter off the main thread. The finally block sends message
     * 32 even when construction throws.
     */
    private class setAdapter extends Thread {
        @Override
        public void run() {
            try {
                sleep(100);
                mAdapter = new AllMachineAdapter(mContext, mAllMachineListModel, 1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                handler.sendEmptyMessage(32);
            }

        }
    }

    /**
     * The no-argument Handler binds to the creating thread's looper, so the adapter is attached
     * there. If construction failed, mAdapter can be null; the exception is caught and printed,
     * and the loading view stays visible.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 32:
                    try {
                        LoadClickListener();
                        allMachineAppliances.setAdapter(mAdapter);
                        allMachineAppliances.setItemAnimator(new DefaultItemAnimator());
                        allMachineAppliances.addItemDecoration(new SpacesItemDecoration(1));
                        LinearLayout loadingll = (LinearLayout)mView.findViewById(R.id.loadingll);
                        loadingll.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Registers this fragment as click listener. This must follow the assignment of mAdapter in
     * setAdapter.
     */
    private void LoadClickListener() {
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
    }

}
