/*
 * Shows one brand's monthly income for a user whose id comes from the host activity: a total at
 * the top and a list of dated entries below it, with swipe-to-refresh. onCreateView reads the
 * month and user id from IncomeBrandDetailsActivity and the brand from its arguments. initView
 * then wires the RecyclerView and refresh layout, and two independent requests are fired. The list
 * reply is parsed from a single delimited string into the shared model list. The adapter is built
 * once, on a worker thread, and attached on the main thread through a Handler message. Refreshing
 * re-sends both requests and, after a fixed delay, stops the spinner and scrolls back to the top.
 */
package ixlevia.keystore.UIFragment.Income;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.IncomeTeamDetailsAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeTeamDetailsModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.Income.IncomeBrandDetailsActivity;
import ixlevia.keystore.widget.RecyclerExtras;
import ixlevia.keystore.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TabhostIncomeBrandDetails extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerExtras.OnItemClickListener, RecyclerExtras.OnItemLongClickListener {

    private static final String TAG = "TabhostIncomeBrandDetails";
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();

    protected Context mContext;
    protected View mView;

    private IncomeTeamDetailsAdapter mAdapter;
    /**
     * The adapter is built over this same list, so it is cleared and refilled in place rather than
     * replaced; notifyDataSetChanged is enough to show new rows.
     */
    private ArrayList<IncomeTeamDetailsModel> mIncomeTeamDetailsModel = new ArrayList<>();
    private RecyclerView incomeBrandAppliances;
    private SwipeRefreshLayout srl_appliances;

    private String userId;
    private String searchTime;
    private int selectBrand;

    /**
     * Used only to schedule the end of a refresh; the separate handler field below carries the
     * adapter-ready message.
     */
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.tabhost_income_brand_details, container, false);

        // Both values come from the host, so this fragment only works inside
        // IncomeBrandDetailsActivity; a different host throws ClassCastException.
        searchTime = ((IncomeBrandDetailsActivity) getActivity()).getSearchTime();
        userId = ((IncomeBrandDetailsActivity) getActivity()).getUserId_2();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to 0 when the argument is missing; it is sent both as posBrandId and as
            // remarks.
            selectBrand = bundle.getInt("selectBrand", 0);
        }

        initView();
        getMonthIncomePrice();
        getFindPersonInfoPosBrand();

        return mView;
    }

    @Override
    public void onRefresh() {
        getMonthIncomePrice();
        getFindPersonInfoPosBrand();
        // The spinner is stopped after a fixed 2000 ms whether or not either reply has arrived by
        // then.
        mHandler.postDelayed(mRefresh, 2000);
    }

    /**
     * Runs on the main thread through mHandler, so touching the views here is allowed.
     */
    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            srl_appliances.setRefreshing(false);
            // the adapter only exists once data has been loaded
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
            incomeBrandAppliances.scrollToPosition(0);
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initView() {
        ((TextView) mView.findViewById(R.id.income_title)).setText(searchTime + "收益详情");

        // The adapter is not set here; it is attached later in handleMessage once the first
        // non-empty list arrives.
        incomeBrandAppliances = (RecyclerView) mView.findViewById(R.id.income_brand_appliances);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        incomeBrandAppliances.setLayoutManager(linearLayoutManager);

        srl_appliances = (SwipeRefreshLayout) mView.findViewById(R.id.srl_appliances);
        srl_appliances.setOnRefreshListener(this);
        srl_appliances.setColorSchemeResources(R.color.colorRed, R.color.colorCambridgeRed, R.color.colorRed, R.color.colorDarkRed);
    }

    /**
     * This endpoint takes the user id as "id" and the brand as "remarks", unlike the total
     * request, which uses userId and posBrandId.
     */
    private void getFindPersonInfoPosBrand() {
        Map<String, String> params = new HashMap<>();
        params.put("id", userId);
        params.put("remarks", String.valueOf(selectBrand));
        params.put("searchTime", searchTime);
        mMyOkhttp.post()
                .url("http://api.example/payment_union/FxNewTeamIncomeDetails/findPersonInfoPosBrand.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setFindPersonInfoPosBrand(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(mContext, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setFindPersonInfoPosBrand(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                // The list is emptied before parsing, so a reply replaces the rows instead of
                // appending to them.
                mIncomeTeamDetailsModel.clear();
                String getData = response.getJSONObject("data").getString("info");
                // strip the surrounding brackets, then split the entries
                String[] getDataList = getData.substring(1, getData.length() - 1).split(",");
                for (int i = 0; i < getDataList.length; i++) {
                    String[] tempData = getDataList[i].replace("\"", "").split("---");
                    // Items with fewer than three parts are dropped, and parts after the third are
                    // ignored; the parts map in order to time, deal price and income price.
                    if (tempData.length > 2) {
                        IncomeTeamDetailsModel tempIncomeTeamDetailsModel = new IncomeTeamDetailsModel();
                        tempIncomeTeamDetailsModel.setTime(tempData[0]);
                        tempIncomeTeamDetailsModel.setDealPrice(tempData[1]);
                        tempIncomeTeamDetailsModel.setIncomePrice(tempData[2]);
                        mIncomeTeamDetailsModel.add(tempIncomeTeamDetailsModel);
                    }
                }

                if (mIncomeTeamDetailsModel.size() > 0) {
                    // The first non-empty result creates the adapter on a worker thread; later
                    // results only notify the existing adapter.
                    if (mAdapter == null) new TabhostIncomeBrandDetails.setAdapter().start();
                    else mAdapter.notifyDataSetChanged();
                    mView.findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                    mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
                } else {
                    // On an empty result the placeholder image is shown. The adapter is notified
                    // only if it exists, so rows from an earlier load disappear.
                    mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
                    mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                    if (mAdapter != null) mAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the single-brand fragment, the total here is requested for the user id supplied by
     * the host, not for the logged-in user.
     */
    private void getMonthIncomePrice() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("posBrandId", String.valueOf(selectBrand));
        params.put("searchTime", searchTime);
        mMyOkhttp.post()
                .url("http://api.example/payment_union/FxNewTeamIncomeDetails/MonthInfoPosBrand.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setMonthIncomePrice(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(mContext, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setMonthIncomePrice(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                ((TextView) mView.findViewById(R.id.income_allpriceformonth)).setText("￥" + StringTool.priceChange(response.getJSONObject("data").getString("monthEarningsMoney")));
            } else {
                Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * RecyclerView item点击事件
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * RecyclerView item长按事件
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemLongClick(View view, int position) {
    }

    /**
     * Created when the fragment is constructed, so the no-argument Handler binds to that thread's
     * looper. This lets the view work below run there rather than on the setAdapter thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Must match the what value sent by setAdapter.run; on receipt the freshly built
                // adapter is attached with its listeners, animator and a 1-unit item spacing.
                case 32:
                    LoadClickListener();
                    incomeBrandAppliances.setAdapter(mAdapter);
                    incomeBrandAppliances.setItemAnimator(new DefaultItemAnimator());
                    incomeBrandAppliances.addItemDecoration(new SpacesItemDecoration(1));
                    mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    private void LoadClickListener() {
        // The fragment is registered for both item click and long click.
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
    }

    /**
     * Only the adapter object is built off the main thread. All view changes are deferred to
     * handler, because the finally block sends the message after the construction attempt ends.
     */
    private class setAdapter extends Thread {
        @Override
        public void run() {
            try {
                mAdapter = new IncomeTeamDetailsAdapter(mContext, mIncomeTeamDetailsModel, 1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                handler.sendEmptyMessage(32);
            }
        }
    }
}
