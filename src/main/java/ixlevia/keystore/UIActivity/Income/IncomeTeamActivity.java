/*
 * Shows the user's team income: a header, a total for the selected profit type, and a paged list
 * of lower-level team members. The profit types come from IncomeRuleModel's list, whose isOnSelect
 * flags mark the current choice. onStart reads that flag; selectBank, called back from the
 * DialogSelectRule picker, rewrites the flag and refetches the total. Members are fetched fifteen
 * per page, first from onStart and later through the adapter's load-more callback, and appended to
 * mIncomeTeamListModel. Tapping a member opens IncomeTeamDetailsActivity for that member.
 */
package ixlevia.keystore.UIActivity.Income;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.TeamFriAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeTeamListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIFragment.Dialog.DialogSelectRule;
import ixlevia.keystore.UIFragment.Dialog.IDialogSelectRule;
import ixlevia.keystore.UIFragment.Income.TabhostIncomeTeamHead;
import ixlevia.keystore.UIFragment.View.ViewNullData;
import ixlevia.keystore.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IncomeTeamActivity extends AppCompatActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,IDialogSelectRule {
    private static final String TAG = IncomeTeamActivity.class.getSimpleName();
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    private UserLoginModel mLoginUserModel;
    private TabhostIncomeTeamHead mTabhostIncomeTeamHead;
    private DialogSelectRule mDialogSelectRule;
    /**
     * Profit types from IncomeRuleModel. selectBank writes this list back after changing its
     * selection flags.
     */
    private ArrayList<IncomeRuleListModel> mIncomeRuleListModel;
    private SwipeRefreshLayout srl_appliances;
    /**
     * Backing list for the adapter. Each successful page appends to it, and nothing here clears
     * it.
     */
    private ArrayList<IncomeTeamListModel> mIncomeTeamListModel = new ArrayList<>();
    private TeamFriAdapter mAdapter;
    private RecyclerView incomeTeamAppliances;
    /**
     * The profitType of the selected rule. It is -1 until onStart or selectBank sets it, and it is
     * sent with the total request.
     */
    private int selectedBntId = -1;
    private Handler mHandler = new Handler();
    /**
     * Member list page number, starting at 1. Load-more increments it before fetching, and a
     * failed later fetch rolls it back.
     */
    private int page = 1;
    /**
     * Set once the server returns an empty page. After that, load-more sends no further requests.
     */
    private boolean isLoadOver = false;
    private boolean isLast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_team);
        mLoginUserModel = UserLoginModel.getInstance();
        mIncomeRuleListModel = IncomeRuleModel.getInstance().getProfitPosTypes();
        initView();
    }

    /**
     * Runs two seconds after a pull-to-refresh. It hides the spinner, redraws the existing rows
     * and scrolls to the top, without sending a new request.
     */
    private Runnable mRefresh = new Runnable() {
        public void run() {
            srl_appliances.setRefreshing(false);
            mAdapter.notifyDataSetChanged();
            incomeTeamAppliances.scrollToPosition(0);
        }
    };


    @Override
    public void onRefresh() {
        mHandler.postDelayed(mRefresh, 2000);
    }


    @Override
    public void selectBank(int ruleId) {
        ((TextView) findViewById(R.id.selectname)).setText(mIncomeRuleListModel.get(ruleId).getReserve());
        mDialogSelectRule.AnimationGone();
        if (selectedBntId != mIncomeRuleListModel.get(ruleId).getProfitType()) {
            selectedBntId = mIncomeRuleListModel.get(ruleId).getProfitType();
            // Clears every selected flag so that only the chosen rule is marked when the list is
            // written back.
            for (int i = 0; i < mIncomeRuleListModel.size(); i++) {
                if (mIncomeRuleListModel.get(i).isOnSelect()) {
                    mIncomeRuleListModel.get(i).setOnSelect(false);
                }
            }
            mIncomeRuleListModel.get(ruleId).setOnSelect(true);
            IncomeRuleModel.getInstance().setProfitPosTypes(mIncomeRuleListModel);
            // Refreshes the header and refetches the total for the new profitType. The member list
            // request takes no profitType, so the list is left alone.
            mTabhostIncomeTeamHead.updataView();

            getSelectAllTran();

        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Takes the first rule flagged as selected. If no rule is flagged, nothing is loaded and
        // selectedBntId keeps its value.
        if (mIncomeRuleListModel != null) {
            for (int i = 0; i < mIncomeRuleListModel.size(); i++) {
                if (mIncomeRuleListModel.get(i).isOnSelect()) {
                    ((TextView) findViewById(R.id.selectname)).setText(mIncomeRuleListModel.get(i).getReserve());
                    int keptBntId = selectedBntId;
                    selectedBntId = mIncomeRuleListModel.get(i).getProfitType();
                    // The header refreshes only when the selected profitType changed since the
                    // last start, but the total is refetched on every start.
                    if (keptBntId != selectedBntId) mTabhostIncomeTeamHead.updataView();
                    getSelectAllTran();
                    // The member list is requested only while no adapter exists, which means until
                    // a first page has arrived.
                    if (mAdapter == null) getFindLowInfo();
                    break;
                }
            }
        }
    }


    @Override
    public void cancelSelect() {
        mDialogSelectRule.AnimationGone();
    }

    private void initView() {
        try {
            mTabhostIncomeTeamHead = new TabhostIncomeTeamHead(this, getSupportFragmentManager());
            findViewById(R.id.returndescend).setOnClickListener(this);
            findViewById(R.id.selectll).setOnClickListener(this);

            srl_appliances = (SwipeRefreshLayout) findViewById(R.id.srl_appliances);
            srl_appliances.setOnRefreshListener(this);
            srl_appliances.setColorSchemeResources(R.color.colorRed, R.color.colorCambridgeRed, R.color.colorRed, R.color.colorDarkRed);

            incomeTeamAppliances = (RecyclerView) findViewById(R.id.income_team_appliances);
            // A one-column vertical staggered grid, so items lay out as a plain list.
            StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            incomeTeamAppliances.setLayoutManager(mStaggeredGridLayoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int getSelectedBntId() {
        return selectedBntId;
    }

    /**
     * Posts the user id and the selected profitType. The reply carries the total income for that
     * type.
     */
    private void getSelectAllTran() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("profitType", String.valueOf(selectedBntId));
        mMyOkhttp.post()
                .url("http://api.example/payment_union/ZhTransaction/selectAllTran.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSelectAllTran(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(IncomeTeamActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setSelectAllTran(JSONObject response) {
        try {
            // On msg "1" the total is formatted with changePriceText, or shown as 0.00 when data
            // is empty. Any other msg is shown as a toast.
            if (response.getString("msg").equals("1")) {
                ((TextView) findViewById(R.id.allincome)).setText(
                        StringTool.isNotNull(response.getString("data")) ?
                                StringTool.changePriceText(response.getString("data")) : "0.00");
            } else {
                Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of fifteen members for the current page value.
     */
    private void getFindLowInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("page", String.valueOf(page));
        params.put("size", "15");
        mMyOkhttp.post()
                .url("http://api.example/payment_union/ZhNewTeamIncomeDetails/findLowInfo.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setFindLowInfo(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failed later page undoes the increment made before the request and
                        // tells the adapter that load-more failed, so the same page is requested
                        // again on retry. A failed first page only shows the toast and leaves the
                        // loading view up.
                        if (page > 1 && mAdapter != null) {
                            page = page - 1;
                            mAdapter.loadMoreFail();
                        }
                        Toast.makeText(IncomeTeamActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setFindLowInfo(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                String getData = response.getString("data");
                // Only the exact string "[]" marks the end of the list. A short non-empty page
                // does not, so one more empty request is needed before loading stops.
                if (!getData.equals("[]")) {
                    JSONArray getDataList = new JSONArray(getData);
                    for (int i = 0; i < getDataList.length(); i++) {
                        // Each element is a string whose fields are joined by "---": user id,
                        // name, picture, level. For example "7---n---p---2" splits into four
                        // parts. Elements with fewer than four parts are skipped, and extra parts
                        // are ignored.
                        String[] tempData = getDataList.getString(i).split("---");
                        if (tempData.length > 3) {
                            IncomeTeamListModel tempIncomeTeamListModel = new IncomeTeamListModel();
                            tempIncomeTeamListModel.setUserId(tempData[0]);
                            tempIncomeTeamListModel.setName(tempData[1]);
                            tempIncomeTeamListModel.setPicture(tempData[2]);
                            tempIncomeTeamListModel.setLevel(tempData[3]);
                            mIncomeTeamListModel.add(tempIncomeTeamListModel);
                        }
                    }
                }else {
                    isLoadOver = true;
                }
                // The adapter is built on the first successful reply, with the team header on top
                // and the load-more and item-click handlers attached.
                if (mAdapter == null) {
                    mAdapter = new TeamFriAdapter(R.layout.item_income_team, mIncomeTeamListModel);
                    mAdapter.addHeaderView(mTabhostIncomeTeamHead);
                    mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            // Load-more waits one second, then fetches the next page. Once
                            // isLoadOver is set it does nothing, and the loadMoreEnd call in the
                            // reply handler closes the footer.
                            incomeTeamAppliances.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isLoadOver) {
                                        mAdapter.loadMoreComplete();
                                        page = page + 1;
                                        getFindLowInfo();
                                    }
                                }
                            }, 1000);
                        }
                    }, incomeTeamAppliances);
                    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // position indexes mIncomeTeamListModel. The member's name and userId
                            // go to the details screen as extras.
                            Intent startIntent = new Intent(IncomeTeamActivity.this, IncomeTeamDetailsActivity.class);
                            startIntent.putExtra("name", mIncomeTeamListModel.get(position).getName());
                            startIntent.putExtra("userId", mIncomeTeamListModel.get(position).getUserId());
                            startActivity(startIntent);
                        }
                    });
                    incomeTeamAppliances.setAdapter(mAdapter);
                    incomeTeamAppliances.setItemAnimator(new DefaultItemAnimator());
                    incomeTeamAppliances.addItemDecoration(new SpacesItemDecoration(1));
                    findViewById(R.id.loadingll).setVisibility(View.GONE);
                    // An empty first page shows the empty-data view as a footer.
                    if (isLoadOver) {
                        mAdapter.addFooterView(new ViewNullData(this));
                    }
                } else {
                    // For later pages, an empty reply ends load-more. Otherwise the appended rows
                    // are shown by a full data refresh.
                    if (isLoadOver) {
                        mAdapter.loadMoreEnd();
                    }
                    mAdapter.notifyDataSetChanged();
                }
                findViewById(R.id.loadingll).setVisibility(View.GONE);
            } else {
                Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
            case R.id.selectll:
                // On the first tap the picker is created, with this activity as its first two
                // arguments, and added to the ruleselectbg frame. Later taps only replay its show
                // animation.
                if (mDialogSelectRule == null) {
                    mDialogSelectRule = new DialogSelectRule(this, this, mIncomeRuleListModel);
                    ((FrameLayout) findViewById(R.id.ruleselectbg)).addView(mDialogSelectRule);
                } else {
                    mDialogSelectRule.AnimationVisible();
                }
                break;
        }
    }


}
