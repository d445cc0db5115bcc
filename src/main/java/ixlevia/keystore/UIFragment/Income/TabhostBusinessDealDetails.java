/*
 * A fragment that lists one month's transactions for a device id, optionally limited to one brand.
 * It reads the selected brand name and the psamId from the host BusinessDealDetailsActivity and
 * reads the month from the "selectTime" argument. It then sets up the list and posts the query.
 * setMonthInfo parses "data" with Gson, maps the selected display name to the remarks value
 * carried by the transactions, and refills the shared list. It builds the adapter and its header
 * once and only notifies it on later responses. The inner adapter binds each row's account, price
 * and time, plus an icon chosen by the remarks value.
 */
package ixlevia.keystore.UIFragment.Income;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessDealDetailsModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessDealListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.UIActivity.Business.BusinessDealDetailsActivity;
import ixlevia.keystore.UIFragment.View.ViewBusinessDealDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TabhostBusinessDealDetails extends Fragment implements View.OnClickListener {
    private static final String TAG = TabhostBusinessDealDetails.class.getSimpleName();
    protected Context mContext;
    protected View mView;
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    private String selectName;
    private String searchTime;
    private String psamId;
    /**
     * One list instance, shared with the adapter and never reassigned. Clearing and refilling it
     * in place is what lets notifyDataSetChanged show new data.
     */
    private List<BusinessDealListModel> mBusinessDealListModel = new ArrayList<>();
    private RecyclerView businessDealAppliances;
    /**
     * Null until the first successful response creates it.
     */
    private BusinessDealsDetailsAdapter mAdapter;
    private UserLoginModel mLoginUserModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity();
        mView = inflater.inflate(R.layout.tabhost_businessdealdetails, container, false);
        mLoginUserModel = UserLoginModel.getInstance();
        // The host must be a BusinessDealDetailsActivity, or these casts throw.
        selectName = ((BusinessDealDetailsActivity) getActivity()).getSelectedName();
        psamId = ((BusinessDealDetailsActivity) getActivity()).getPsamId();
        Bundle bundle = this.getArguments();//得到从Activity传来的数据
        if (bundle != null) {
            searchTime = bundle.getString("selectTime");
        }
        initView();
        getMonthInfo();
        return mView;
    }

    private void initView() {
        businessDealAppliances = (RecyclerView) mView.findViewById(R.id.businessactivate_appliances);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        businessDealAppliances.setLayoutManager(manager);
    }

    private void getMonthInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("psamId", psamId);
        params.put("time", searchTime);
        mMyOkhttp.post()
                .url("http://api.example/payment_union/ZhPsam/selectPersonalTransInfo.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setMonthInfo(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(mContext, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setMonthInfo(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                BusinessDealDetailsModel mBusinessDealDetailsModel = gson.fromJson(response.getString("data"), BusinessDealDetailsModel.class);
                // Cleared first so that a repeated response does not append duplicates.
                mBusinessDealListModel.clear();
                // A null name or "全部" keeps every transaction; any other name filters by remarks.
                if (selectName != null && !selectName.equals("全部")) {
                    // Display names are translated to remarks values; for example, "中汇掌富通" keeps
                    // the entries whose remarks are "中汇支付". A name not in the switch leaves the
                    // empty string, so only entries with empty remarks are kept.
                    String catchSelectName = "";
                    switch (selectName) {
                        case "中汇掌富通":
                            catchSelectName = "中汇支付";
                            break;
                        case "付临门大POS":
                            catchSelectName = "付临门大pos";
                            break;
                        case "付临门星钱包":
                            catchSelectName = "付临门";
                            break;
                    }

                    // A null trans list throws NullPointerException here, which is caught below.
                    for (int i = 0; i < mBusinessDealDetailsModel.getTrans().size(); i++) {
                        if (mBusinessDealDetailsModel.getTrans().get(i).getRemarks() != null
                                && mBusinessDealDetailsModel.getTrans().get(i).getRemarks().equals(catchSelectName)) {
                            mBusinessDealListModel.add(mBusinessDealDetailsModel.getTrans().get(i));
                        }
                    }
                } else {
                    mBusinessDealListModel.addAll(mBusinessDealDetailsModel.getTrans());
                }
                // The header gets searchTime and the total from the first successful response
                // only; later responses refresh the rows but not the header.
                if (mAdapter == null) {
                    mAdapter = new BusinessDealsDetailsAdapter(R.layout.item_businessdealdetails, mBusinessDealListModel);
                    mAdapter.addHeaderView(new ViewBusinessDealDetails(mContext,searchTime,
                            mBusinessDealDetailsModel.getTotalPrice()));
                    businessDealAppliances.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }

                // The loading panel is hidden in both branches; only the no-data image depends on
                // whether any rows survived the filter.
                if (mBusinessDealListModel.size() > 0) {
                    mView.findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                    mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
                } else {
                    mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
                    mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                }

            } else {
                // On a non-success msg, the list keeps its previous contents and the server
                // message is shown.
                mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
                Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            // Because the loading panel is hidden inside the try block, a parse or null error
            // leaves it visible.
            e.printStackTrace();

        }


    }

    @Override
    public void onClick(View viewid) {
        switch (viewid.getId()) {

        }
    }

    /**
     * Row adapter for transaction entries. It is inner, not static, so it holds a reference to the
     * fragment.
     */
    public class BusinessDealsDetailsAdapter extends BaseQuickAdapter<BusinessDealListModel, BaseViewHolder> {

        public BusinessDealsDetailsAdapter(int layoutResId, List<BusinessDealListModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BusinessDealListModel item) {
            helper.setText(R.id.account, item.getAccount());
            helper.setText(R.id.price, item.getTransactionPrice());
            helper.setText(R.id.timetext, item.getTransactionTime());

            // entries of another brand or without remarks show no icon, also in a reused row
            helper.setImageResource(R.id.headimg, 0);
            // The three remarks values here are the same ones the brand filter above maps to.
            if (item.getRemarks() != null) {
                switch (item.getRemarks()) {
                    case "中汇支付":
                        helper.setImageResource(R.id.headimg, R.drawable.activity_rule_zft2);
                        break;
                    case "付临门大pos":
                        helper.setImageResource(R.id.headimg, R.drawable.activity_rule_flm2);
                        break;
                    case "付临门":
                        helper.setImageResource(R.id.headimg, R.drawable.activity_rule_xqb2);
                        break;
                }
            }
        }
    }


}
