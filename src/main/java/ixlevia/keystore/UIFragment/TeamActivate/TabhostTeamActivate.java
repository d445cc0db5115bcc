/*
 * Shows the team activation list for a selected day or month, fetched from the server and shown in
 * a RecyclerView with swipe-to-refresh. Loading waits until the tab first becomes visible:
 * lazyLoad reads the login user, the SelectMonth singleton and the fragment arguments, then posts
 * the request once. A successful reply is parsed with Gson into the list, and the current tab's
 * label is rewritten to include the row count. Swipe refresh and updataCnt repeat the same request
 * with the stored parameters.
 */
package ixlevia.keystore.UIFragment.TeamActivate;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.TeamActivateAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.TeamActivateListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.TeamActivateModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.DataBase.DataModel.StaticModel.SelectMonth;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TabhostTeamActivate extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = TabhostTeamActivate.class.getSimpleName();
    protected Context mContext;
    protected View mView;
    private RecyclerView allMachineAppliances;//专营机具
    private ArrayList<TeamActivateListModel> mTeamActivateListModel = new ArrayList<>();//  列表数据
    private TeamActivateAdapter mAdapter;
    /**
     * The shared HTTP client from the application; requests are tagged with this fragment.
     */
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    private UserLoginModel mLoginUserModel;
    /**
     * Either "" or "-" followed by the day argument, so that it can be appended to the month
     * string.
     */
    private String selectDay = "";
    private String selectMonth = "";
    private SwipeRefreshLayout srl_appliances;
    private SelectMonth mSelectMonth;
    /**
     * Set after the first lazy load; later visible states only refresh the tab label and do not
     * refetch.
     */
    private boolean isLoading = false;

    private boolean isUIVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.tabhost_allmachine, container, false);
        initView();
        return mView;
    }

    @Override
    public void onRefresh() {
        getSelectActivateDetails();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    private void lazyLoad() {
        // Loads only when visible and not loaded yet; isUIVisible is cleared so that a repeat call
        // takes the else branch.
        if (!isLoading && isUIVisible) {
            mLoginUserModel = UserLoginModel.getInstance();
            mSelectMonth = SelectMonth.getInstance();
            Bundle bundle = getArguments();//从activity传过来的Bundle
            if (bundle != null) {
                if (bundle.getString("selectDay") != null)
                    selectDay = "-" + bundle.getString("selectDay", "01");
                if (bundle.getString("selectMonth") != null)
                    selectMonth = bundle.getString("selectMonth");
            }
            //加载数据
            getSelectActivateDetails();
            isLoading = true;
            isUIVisible = false;
        } else {
            if (mTeamActivateListModel != null) {
                FragmentTabHost mTabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
                for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
                    TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tv_item_tabbar);
                    if (mTabHost.getCurrentTab() == i) {
                        // Keeps the label's first four characters and appends the count and ")",
                        // so 12 rows gives that prefix followed by "12)".
                        tv.setText(tv.getText().toString().substring(0, 4) + mTeamActivateListModel.size() + ")");
                        break;
                    }
                }
            }
        }
    }

    /**
     * 更新数据
     */
    public void updataCnt() {
        // A non-null list view means onCreateView has run; the refetch happens only when a day was
        // given.
        if (allMachineAppliances != null) {//判断是否初始化数据完成
            if (selectDay.trim().length() > 0) {
                getSelectActivateDetails();
            }
        }

    }

    private void initView() {
        allMachineAppliances = (RecyclerView) mView.findViewById(R.id.allmachine_appliances);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        allMachineAppliances.setLayoutManager(manager);
        //刷新
        srl_appliances = (SwipeRefreshLayout) mView.findViewById(R.id.srl_appliances);
        srl_appliances.setOnRefreshListener(this);
        // Four colours cycle in the pull-to-refresh spinner.
        srl_appliances.setColorSchemeResources(R.color.colorRed, R.color.colorCambridgeRed, R.color.colorRed, R.color.colorDarkRed);
    }

    //*****************************************************************************************Web结果处理********************************************************************************************
//获取激活详情
    private void getSelectActivateDetails() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(mLoginUserModel.getId()));
        // An explicit month argument wins; otherwise startTime is the shared month plus selectDay,
        // e.g. month M and day "07" give M + "-07".
        params.put("startTime", selectMonth.equals("") ? (mSelectMonth.getMonth() + selectDay) : selectMonth);
        mMyOkhttp.post()
                .url("http://api.example/payment_union/ZhPsam/selectActivateDetails.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getSelectActivateDetails(response);
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // On failure the empty-data image is shown even if earlier rows are still
                        // in the adapter.
                        srl_appliances.setRefreshing(false);//刷新图标消失
                        mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                        mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
                    }
                });
    }
    private void getSelectActivateDetails(JSONObject response) {
        srl_appliances.setRefreshing(false);//刷新图标消失
        try {
            // Only msg "1" counts as success; any other value zeroes the tab count and shows the
            // empty image.
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                TeamActivateModel mTeamActivateModel = gson.fromJson(response.toString(), TeamActivateModel.class);
                if (mTeamActivateModel.getData() != null && mTeamActivateModel.getData().size() > 0) {
                    // Clears and refills the same list object, because the adapter keeps a
                    // reference to it and needs only notifyDataSetChanged.
                    mTeamActivateListModel.clear();
                    mTeamActivateListModel.addAll(mTeamActivateModel.getData());
                    if (mTeamActivateListModel != null) {
                        FragmentTabHost mTabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
                        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
                            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tv_item_tabbar);
                            if (mTabHost.getCurrentTab() == i) {
                                tv.setText(tv.getText().toString().substring(0, 4) + mTeamActivateListModel.size() + ")");
                                break;
                            }
                        }
                    }
                    // The first non-empty result creates the adapter and adds the item decoration
                    // once; later results only notify and scroll back to the top.
                    if (mAdapter == null) {
                        mAdapter = new TeamActivateAdapter(R.layout.item_teamactivate_day, mTeamActivateListModel);

                        allMachineAppliances.setAdapter(mAdapter);
                        allMachineAppliances.setItemAnimator(new DefaultItemAnimator());
                        allMachineAppliances.addItemDecoration(new SpacesItemDecoration(1));
                        mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
                    } else {
                        mAdapter.notifyDataSetChanged();//重新配置数据
                        allMachineAppliances.scrollToPosition(0);//归零位置
                    }
                } else {
                    // An empty result with no adapter shows the empty image; with an adapter, the
                    // old rows stay and loading more is marked as ended.
                    if (mAdapter == null) {
                        mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                        mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
                    } else {
                        mAdapter.loadMoreEnd();
                        mAdapter.notifyDataSetChanged();//重新配置数据
                    }
                }
            }else{
                FragmentTabHost mTabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
                for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
                    TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tv_item_tabbar);
                    if (mTabHost.getCurrentTab() == i) {
                        tv.setText(tv.getText().toString().substring(0, 4) + "0)");
                        break;
                    }
                }
                mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //*********************************************************BTN键数据方法**************************************************************************

    @Override
    public void onClick(View viewid) {
        switch (viewid.getId()) {
        }
    }
}
