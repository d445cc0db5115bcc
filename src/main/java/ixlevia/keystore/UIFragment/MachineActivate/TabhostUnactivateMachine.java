/*
 * Shows the host activity's list of unactivated machines in a vertical RecyclerView and passes row
 * button taps to the host through UnactivateCallback. onCreateView inflates the layout and wires
 * up the list and the pull-to-refresh view. onStart then reads the list from the host
 * ActivateActivity and builds an AllMachineAdapter on a worker thread. The main-thread handler
 * installs that adapter, registers this fragment as the item listener and hides the loading view.
 * A refresh counter read from the host decides whether a later onStart rebuilds the adapter or
 * reattaches the existing one.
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

public class TabhostUnactivateMachine extends Fragment implements View.OnClickListener,
        RecyclerExtras.OnItemClickListener, RecyclerExtras.OnItemLongClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private final static String TAG = TabhostUnactivateMachine.class.getSimpleName();
    protected Context mContext = null;
    protected View mView = null;
    private RecyclerView allMachineAppliances;
    private AllMachineAdapter mAdapter;
    public UnactivateCallback unactivateCallback;
    private ArrayList<AllMachineListModel> mAllMachineListModel;
    private SwipeRefreshLayout srl_appliances;
    /**
     * Last refresh counter taken from the host. onStart rebuilds only when the host's counter is
     * greater: a host value of 3 against a stored 2 starts a rebuild and stores 3.
     */
    private int isRefresh = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is the host from onAttach, and onStart casts it to ActivateActivity, so the host
        // must be that activity.
        mContext = this.getActivity();
        mView = inflater.inflate(R.layout.tabhost_allmachine, container, false);
        initView();
        return mView;
    }

    /**
     * Created without a Looper argument, so it posts to the thread that constructs the fragment.
     * It is only used to delay ending the refresh spinner.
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

        // Pull-to-refresh reloads nothing here; it only clears the spinner 2000 ms after the
        // gesture.
        mHandler.postDelayed(mRefresh, 2000);

    }

    /**
     * Must run before onStart, because onStart and the handler use allMachineAppliances and
     * srl_appliances without null checks.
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
        // First start, with no adapter yet. If there are rows, the adapter is built off the main
        // thread; if there are none, the empty image is shown and mAdapter stays null, so the next
        // onStart takes this path again.
        if (mAdapter == null) {
            mAllMachineListModel = ((ActivateActivity) getActivity())
                    .getUnactivateMachineModel();
            if (mAllMachineListModel.size() > 0) {
                new setAdapter().start();
            } else {
                AppCompatImageView nullDataImg = (AppCompatImageView) mView.findViewById(R.id.nulldataimg);
                nullDataImg.setVisibility(View.VISIBLE);
                LinearLayout loadingll = (LinearLayout) mView.findViewById(R.id.loadingll);
                loadingll.setVisibility(View.GONE);
            }

        } else {
            // Later starts compare the host's counter with the stored one to learn whether the
            // host's list changed since the adapter was built.
            int getIsRefresh = ((ActivateActivity) getActivity()).isRefresh();
            if (getIsRefresh > isRefresh) {
                mAllMachineListModel = ((ActivateActivity) getActivity())
                        .getUnactivateMachineModel();
                if (mAllMachineListModel.size() > 0) {
                    new setAdapter().start();
                    // Stored only once a rebuild has started. The empty branch leaves it
                    // unchanged, so every later start refetches the list until it has rows.
                    isRefresh = getIsRefresh;
                } else {
                    // Clearing the adapter drops the rows of the old list. mAdapter is kept, so
                    // later starts still reach the counter check.
                    allMachineAppliances.setAdapter(null);
                    AppCompatImageView nullDataImg = (AppCompatImageView) mView.findViewById(R.id.nulldataimg);
                    nullDataImg.setVisibility(View.VISIBLE);
                    LinearLayout loadingll = (LinearLayout) mView.findViewById(R.id.loadingll);
                    loadingll.setVisibility(View.GONE);
                }
            } else {
                // The data is unchanged, so the kept adapter is reattached, and the spacing
                // decoration is added only when the view does not already hold mAdapter.
                if (allMachineAppliances.getAdapter() != mAdapter) {
                    allMachineAppliances.addItemDecoration(new SpacesItemDecoration(1));
                }
                allMachineAppliances.setAdapter(mAdapter);
                allMachineAppliances.setItemAnimator(new DefaultItemAnimator());
                LinearLayout loadingll = (LinearLayout) mView.findViewById(R.id.loadingll);
                loadingll.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds the adapter on a worker thread after a 100 ms pause and writes it to mAdapter. The
     * finally block sends message 32 even if construction throws, so the handler always runs
     * afterwards.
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
     * Main-thread side of setAdapter. It registers this fragment as the item listener before
     * attaching the adapter. If mAdapter is still null, LoadClickListener throws, the catch
     * swallows the exception and the remaining steps are skipped.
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
        if (context instanceof UnactivateCallback) {
            unactivateCallback = (UnactivateCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (view.getTag(R.id.tag_first).toString().equals("transfer")) {
            unactivateCallback.transferMachineUnactivateTab(
                    String.valueOf(mAllMachineListModel.get(Integer.valueOf(view.getTag(R.id.tag_second).toString())).getId()),
                    mAllMachineListModel.get(Integer.valueOf(view.getTag(R.id.tag_second).toString())).getPsamCode());
        } else if (view.getTag(R.id.tag_first).toString().equals("activate")) {
            unactivateCallback.activateMachineUnactivateTab(
                    String.valueOf(mAllMachineListModel.get(Integer.valueOf(view.getTag(R.id.tag_second).toString())).getId()),
                    mAllMachineListModel.get(Integer.valueOf(view.getTag(R.id.tag_second).toString())).getTermStatus());
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     *   *Description:分销VIEWHOLDER点击调用接口
     */
    public interface UnactivateCallback {
        void transferMachineUnactivateTab(String termId,String psamCode);
        void activateMachineUnactivateTab(String termId,String termStatus);
    }

    /**
     *   *Description:加载view监听事件
     */
    private void LoadClickListener() {
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);

    }


}
