/*
 * A fragment that lists one month's transactions for the device id supplied by the host
 * BusinessInfoDetailsActivity, using the month from the "selectTime" argument. onCreateView sets
 * up the list and then posts psamId and searchTime to the transaction query. On success,
 * setSelectYearTransaction parses "data" with Gson and refills the shared list. On the first
 * success it also builds the adapter, a header with year, month and monthly price, and the row
 * spacing; later successes only notify the adapter.
 */
package ixlevia.keystore.UIFragment.Income;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessInfoDetailsListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessInfoDetailsModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.Business.BusinessInfoDetailsActivity;
import ixlevia.keystore.UIFragment.View.ViewBusinessInfoDetails;
import ixlevia.keystore.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TabhostBusinessInfoDetails extends Fragment implements View.OnClickListener {
    private static final String TAG = TabhostBusinessDeal.class.getSimpleName();
    protected Context mContext;
    protected View mView;
    private String psamId;
    private String searchTime;
    /**
     * Shared with the adapter and refilled in place, never reassigned.
     */
    private ArrayList<BusinessInfoDetailsListModel> mBusinessInfoDetailsListModel = new ArrayList<>();
    private RecyclerView businessinfoDetailsAppliances;
    private BusinessInfoDetailsAdapter mAdapter;
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity();
        mView = inflater.inflate(R.layout.tabhost_businessinfodetails, container, false);
        // The host must be a BusinessInfoDetailsActivity, or this cast throws.
        psamId = ((BusinessInfoDetailsActivity) getActivity()).getPsamId();
        Bundle bundle = this.getArguments();//得到从Activity传来的数据
        if (bundle != null) {
            // Used both as a request parameter and, sliced, in the header, so it needs at least
            // seven characters in "yyyy-MM" layout.
            searchTime = bundle.getString("selectTime");

        }
        initView();
        getSelectYearTransaction();
        return mView;
    }

    private void initView() {
        businessinfoDetailsAppliances = (RecyclerView) mView.findViewById(R.id.businessinfo_details_appliances);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        businessinfoDetailsAppliances.setLayoutManager(manager);
    }

    private void getSelectYearTransaction() {
        Map<String, String> params = new HashMap<>();
        params.put("psamId", psamId);
        params.put("searchTime", searchTime);
        mMyOkhttp.post()
                .url("http://api.example/payment_union/FxTransaction/selectYearTransaction.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSelectYearTransaction(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(mContext, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setSelectYearTransaction(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                BusinessInfoDetailsModel mBusinessInfoDetailsModel = gson.fromJson(response.getString("data"), BusinessInfoDetailsModel.class);
                // Cleared before the refill, so repeated responses replace the rows instead of
                // appending to them.
                mBusinessInfoDetailsListModel.clear();
                mBusinessInfoDetailsListModel.addAll(mBusinessInfoDetailsModel.getTransaction());
                // The animator and item decoration are added only here, so spacing is not stacked
                // again on later responses.
                if (mAdapter == null) {
                    mAdapter = new BusinessInfoDetailsAdapter(R.layout.item_businessinfo_details,
                            mBusinessInfoDetailsListModel);
                    // The year is characters 0–4 and the month is characters 5–7. A shorter
                    // searchTime throws StringIndexOutOfBoundsException, which is caught below.
                    mAdapter.addHeaderView(new ViewBusinessInfoDetails(mContext, searchTime.substring(0, 4)
                            , searchTime.substring(5, 7), String.valueOf(mBusinessInfoDetailsModel.getMonthPrice())));
                    businessinfoDetailsAppliances.setAdapter(mAdapter);
                    businessinfoDetailsAppliances.setItemAnimator(new DefaultItemAnimator());
                    businessinfoDetailsAppliances.addItemDecoration(new SpacesItemDecoration(1));
                } else {
                    // The header keeps the month price from the first response.
                    mAdapter.notifyDataSetChanged();
                }
                // Hidden only after a successful parse; an exception thrown earlier in the try
                // leaves the panel visible.
                mView.findViewById(R.id.loadingll).setVisibility(View.GONE);

            } else {
                mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
                Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            // Exceptions are only printed, and the list keeps its previous contents.
            e.printStackTrace();

        }


    }

    @Override
    public void onClick(View viewid) {
        switch (viewid.getId()) {

        }
    }

    /**
     * Row adapter that binds each transaction's time and formatted price.
     */
    public class BusinessInfoDetailsAdapter extends BaseQuickAdapter<BusinessInfoDetailsListModel, BaseViewHolder> {

        public BusinessInfoDetailsAdapter(int layoutResId, List<BusinessInfoDetailsListModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BusinessInfoDetailsListModel item) {
            helper.setText(R.id.timetext, item.getTransactionTime());
            // The raw price string is formatted through StringTool.priceChange before display.
            helper.setText(R.id.moneytext, StringTool.priceChange(item.getTransactionPrice()));
        }
    }

}
