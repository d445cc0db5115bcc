/*
 * Shows the host's machine list read through getUnonMachineModel in a vertical RecyclerView, and
 * reports "activate" taps to the host through UnonMachineCallback. onCreateView inflates the
 * shared layout and wires up the list and the pull-to-refresh view. onStart pulls the list from
 * ActivateActivity and builds an AllMachineAdapter on a worker thread. The main-thread handler
 * then attaches it with this fragment as the item listener. A host refresh counter, compared with
 * a stored copy, decides whether a later onStart rebuilds the adapter or reattaches it.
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

public class TabhostUnonMachine extends Fragment implements View.OnClickListener,
        RecyclerExtras.OnItemClickListener, RecyclerExtras.OnItemLongClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private final static String TAG = TabhostUnonMachine.class.getSimpleName();
    protected Context mContext = null;
    protected View mView = null;
    private RecyclerView allMachineAppliances;
    private AllMachineAdapter mAdapter;
    public UnonMachineCallback unonMachineCallback;
    private ArrayList<AllMachineListModel> mAllMachineListModel;
    private SwipeRefreshLayout srl_appliances;
    /**
     * One shared decoration instance. Every attach path removes it before adding it, so repeated
     * starts or rebuilds leave one spacing decoration on the list instead of stacking gaps.
     */
    private final SpacesItemDecoration mSpacesDecoration = new SpacesItemDecoration(1);
    /**
     * Host counter value at the last rebuild. A host value of 5 against a stored 4 makes onStart
     * rebuild and store 5.
     */
    private int isRefresh = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = this.getActivity();
        mView = inflater.inflate(R.layout.tabhost_allmachine, container, false);
        initView();
        return mView;
    }

    /**
     * Bound to the thread that constructs the fragment. Its only job is the delayed end of the
     * refresh spinner.
     */
    private Handler mHandler = new Handler();
    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            srl_appliances.setRefreshing(false);
        }
    };

    @Override
    public void onRefresh() {

        // No data is reloaded; the spinner is simply cleared 2000 ms after the pull.
        mHandler.postDelayed(mRefresh, 2000);

    }

    /**
     * Must run before onStart, which uses both views without null checks.
     */
    private void initView() {
        allMachineAppliances = (RecyclerView) mView.findViewById(R.id.allmachine_appliances);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        allMachineAppliances.setLayoutManager(mLayoutManager);
        srl_appliances = (SwipeRefreshLayout) mView.findViewById(R.id.srl_appliances);
        srl_appliances.setOnRefreshListener(this);
        srl_appliances.setColorSchemeResources(R.color.colorRed, R.color.colorCambridgeRed, R.color.colorRed, R.color.colorDarkRed);
    }

    @Override
    public void onClick(View viewid) {
        int ID = viewid.getId();
    }

    @Override
    public void onStart() {
        super.onStart();
        // No adapter exists yet. With rows, building starts on a worker thread; with an empty
        // list, the empty image shows and mAdapter stays null, so the next start retries this
        // path.
        if (mAdapter == null) {
            mAllMachineListModel = ((ActivateActivity) getActivity())
                    .getUnonMachineModel();
            if (mAllMachineListModel.size() > 0) {
                new setAdapter().start();
            } else {
                AppCompatImageView nullDataImg = (AppCompatImageView) mView.findViewById(R.id.nulldataimg);
                nullDataImg.setVisibility(View.VISIBLE);
                LinearLayout loadingll = (LinearLayout) mView.findViewById(R.id.loadingll);
                loadingll.setVisibility(View.GONE);
            }
        } else {
            // The host's counter tells whether its list changed since this fragment last built an
            // adapter.
            int getIsRefresh = ((ActivateActivity) getActivity()).isRefresh();
            if (getIsRefresh > isRefresh) {
                mAllMachineListModel = ((ActivateActivity) getActivity())
                        .getUnonMachineModel();
                if (mAllMachineListModel.size() > 0) {
                    new setAdapter().start();
                    // Updated only after a rebuild starts. An empty list leaves it unchanged, so
                    // every later start refetches the list.
                    isRefresh = getIsRefresh;
                } else {
                    // Drops the old rows but keeps mAdapter, so later starts go through the
                    // counter check again.
                    allMachineAppliances.setAdapter(null);
                    AppCompatImageView nullDataImg = (AppCompatImageView) mView.findViewById(R.id.nulldataimg);
                    nullDataImg.setVisibility(View.VISIBLE);
                    LinearLayout loadingll = (LinearLayout) mView.findViewById(R.id.loadingll);
                    loadingll.setVisibility(View.GONE);
                }
            } else {
                // Unchanged data: the kept adapter is reattached, and the remove-then-add step
                // keeps a single spacing decoration.
                allMachineAppliances.setAdapter(mAdapter);
                allMachineAppliances.setItemAnimator(new DefaultItemAnimator());
                allMachineAppliances.removeItemDecoration(mSpacesDecoration);
                allMachineAppliances.addItemDecoration(mSpacesDecoration);
                LinearLayout loadingll = (LinearLayout) mView.findViewById(R.id.loadingll);
                loadingll.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Waits 100 ms, then builds the adapter off the main thread. The finally block sends message
     * 32 even when construction throws, so the handler always runs.
     */
    private class setAdapter extends Thread {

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
     * Runs on the main thread for message 32. It sets the listeners before attaching the adapter.
     * If mAdapter is still null, the catch swallows the exception and the loading view is left
     * untouched.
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
                        allMachineAppliances.removeItemDecoration(mSpacesDecoration);
                        allMachineAppliances.addItemDecoration(mSpacesDecoration);
                        LinearLayout loadingll = (LinearLayout) mView.findViewById(R.id.loadingll);
                        loadingll.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UnonMachineCallback) {
            unonMachineCallback = (UnonMachineCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (view.getTag(R.id.tag_first).toString().equals("activate"))
            unonMachineCallback.activateMachineAllMachine(
                    String.valueOf(mAllMachineListModel.get(Integer.valueOf(view.getTag(R.id.tag_second).toString())).getId()),
                    String.valueOf(mAllMachineListModel.get(Integer.valueOf(view.getTag(R.id.tag_second).toString())).getTermStatus()));
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     *   *Description:分销VIEWHOLDER点击调用接口
     */
    public interface UnonMachineCallback {
        void activateMachineAllMachine(String termId, String termStatus);
    }

    /**
     *   *Description:加载view监听事件
     */
    private void LoadClickListener() {
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);

    }


}
