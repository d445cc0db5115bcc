/*
 * Lists direct-merchant transactions for the logged-in user below a header view whose content
 * depends on a chosen profit rule. onCreate takes the rule list from the IncomeRuleModel
 * singleton, builds the header and RecyclerView in initView, then posts the user id. Each reply
 * replaces mBusinessDealListModel, and the first successful one creates the adapter. The rule
 * picker dialog is added the first time it is tapped and reports back through selectBank or
 * cancelSelect. A new choice moves the onSelect flag, writes the list back to the singleton and
 * refreshes the header, while onStart re-syncs the label and selectedBntId from the flags. Tapping
 * a row opens BusinessDealDetailsActivity with that row's data.
 */
package ixlevia.keystore.UIActivity.Business;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessDealListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessDealUserModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIFragment.Dialog.DialogSelectRule;
import ixlevia.keystore.UIFragment.Dialog.IDialogSelectRule;
import ixlevia.keystore.UIFragment.View.ViewBusinessDeal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商户交易Activity
 */
public class BusinessDealActivity extends AppCompatActivity implements View.OnClickListener, IDialogSelectRule {
    private static final String TAG = "BusinessDealActivity";

    /**
     * After selectBank, exactly one entry has onSelect true, and its getReserve text is the label
     * shown in selectname.
     */
    private ArrayList<IncomeRuleListModel> mIncomeRuleListModel;

    private ViewBusinessDeal mViewBusinessDeal;
    private RecyclerView businessDealAppliances;
    private DialogSelectRule mDialogSelectRule;

    private UserLoginModel mLoginUserModel;

    private BusinessDealsAdapter mAdapter;

    /**
     * Kept as one instance for the adapter's whole lifetime; replies are copied into it with clear
     * and addAll, so notifyDataSetChanged picks up the new rows.
     */
    private List<BusinessDealListModel> mBusinessDealListModel = new ArrayList<>();

    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();

    /**
     * Profit type of the rule currently shown; it stays -1 until onStart finds a flagged rule or
     * one is picked. Comparing against it skips the header refresh when the same rule is picked
     * again.
     */
    private int selectedBntId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businessdeal);
        mLoginUserModel = UserLoginModel.getInstance();
        mIncomeRuleListModel = IncomeRuleModel.getInstance().getProfitPosTypes();
        initView();
        getSelectPosInformation();
    }

    /**
     * Public so other code can read which profit type is in force.
     */
    public int getSelectedBntId() {
        return selectedBntId;
    }

    @Override
    public void selectBank(int ruleId) {
        ((TextView) findViewById(R.id.selectname)).setText(mIncomeRuleListModel.get(ruleId).getReserve());
        // The dialog is hidden even when the same rule is picked again.
        mDialogSelectRule.AnimationGone();
        // ruleId is used directly as an index into mIncomeRuleListModel; only a different profit
        // type triggers the flag update and the header refresh.
        if (selectedBntId != mIncomeRuleListModel.get(ruleId).getProfitType()) {
            selectedBntId = mIncomeRuleListModel.get(ruleId).getProfitType();

            // Clears every flag before setting the new one, so only a single rule stays selected.
            for (int i = 0; i < mIncomeRuleListModel.size(); i++) {
                if (mIncomeRuleListModel.get(i).isOnSelect()) {
                    mIncomeRuleListModel.get(i).setOnSelect(false);
                }
            }
            mIncomeRuleListModel.get(ruleId).setOnSelect(true);
            // Writes the list back, so a screen that later reads getProfitPosTypes starts from the
            // same choice; the details screen does this in its onCreate.
            IncomeRuleModel.getInstance().setProfitPosTypes(mIncomeRuleListModel);
            mViewBusinessDeal.updataView();
        }
    }

    @Override
    public void cancelSelect() {
        // Only hides the dialog; the label and the selection stay as they were.
        mDialogSelectRule.AnimationGone();
    }

    private void getSelectPosInformation() {

        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        // A failed request only shows a toast, so the loading area stays visible.
        mMyOkhttp
                .post()
                .url("http://api.example/payment_union/ZhPsam/selectDirectBusinessPeriod.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        setSelectPosInformation(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(BusinessDealActivity.this, "网络请求异常！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setSelectPosInformation(JSONObject response) {

        try {
            Gson gson = new Gson();

            BusinessDealUserModel mBusinessDealUserModel = gson.fromJson(response.toString(),
                    BusinessDealUserModel.class);

            // Any msg other than "1" hides the loading area and shows a toast. A null msg, or any
            // later exception, only prints the stack trace and leaves the loading area visible.
            if (mBusinessDealUserModel.getMsg().equals("1")) {

                // clear followed by addAll keeps the list instance the adapter was built with; a
                // null getData makes addAll throw, which the catch below handles.
                mBusinessDealListModel.clear();
                mBusinessDealListModel.addAll(mBusinessDealUserModel.getData());

                // The adapter, its header and its click listener are set up on the first
                // successful reply only; later replies just notify the adapter.
                if (mAdapter == null) {
                    mAdapter = new BusinessDealsAdapter(R.layout.item_businessdeal, mBusinessDealListModel);
                    mAdapter.addHeaderView(mViewBusinessDeal);
                    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // position indexes mBusinessDealListModel. The price extra is the
                            // formatted string: a raw "12.5" goes through Float.valueOf and then
                            // updataMoneyFloat before it is sent.
                            Intent intent = new Intent(BusinessDealActivity.this,
                                    BusinessDealDetailsActivity.class);
                            intent.putExtra("psamId", mBusinessDealListModel.get(position).getPsamId());
                            intent.putExtra("name", mBusinessDealListModel.get(position).getRemarks());
                            intent.putExtra("price", StringTool.updataMoneyFloat(
                                    Float.valueOf(mBusinessDealListModel.get(position).getTransactionPrice())));
                            startActivity(intent);

                        }
                    });
                    businessDealAppliances.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }

                // An empty list shows the empty-data image and rows hide it; the loading area is
                // hidden in both cases.
                if (mBusinessDealListModel.size() > 0) {
                    findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                    findViewById(R.id.loadingll).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.loadingll).setVisibility(View.GONE);
                    findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                }
            } else {
                findViewById(R.id.loadingll).setVisibility(View.GONE);
                Toast.makeText(BusinessDealActivity.this, "数据获取失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        // Runs on the first start and on every return to this screen. Only the first flagged rule
        // counts: its text is shown, and the header refreshes only when its profit type differs
        // from selectedBntId. On the first start, any flagged rule therefore replaces -1 and
        // refreshes the header once.
        super.onStart();
        if (mIncomeRuleListModel != null) {
            for (int i = 0; i < mIncomeRuleListModel.size(); i++) {
                if (mIncomeRuleListModel.get(i).isOnSelect()) {
                    ((TextView) findViewById(R.id.selectname)).setText(mIncomeRuleListModel.get(i).getReserve());
                    if (selectedBntId != mIncomeRuleListModel.get(i).getProfitType()) {
                        selectedBntId = mIncomeRuleListModel.get(i).getProfitType();
                        mViewBusinessDeal.updataView();
                    }
                    break;
                }
            }
        }

    }

    /**
     * The header view must exist before onStart calls updataView and before the first reply adds
     * it to the adapter as a header.
     */
    private void initView() {
        try {
            mViewBusinessDeal = new ViewBusinessDeal(BusinessDealActivity.this,
                    getSupportFragmentManager());

            findViewById(R.id.selectll).setOnClickListener(this);
            findViewById(R.id.returndescend).setOnClickListener(this);

            businessDealAppliances = (RecyclerView) findViewById(R.id.income_team_appliances);
            LinearLayoutManager manager = new LinearLayoutManager(BusinessDealActivity.this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            businessDealAppliances.setLayoutManager(manager);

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
                // The dialog is built once, with the list reference it was given, and placed in
                // ruleselectbg; later taps only replay its show animation.
                if (mDialogSelectRule == null) {
                    mDialogSelectRule = new DialogSelectRule(BusinessDealActivity.this,
                            BusinessDealActivity.this,
                            mIncomeRuleListModel);
                    ((FrameLayout) findViewById(R.id.ruleselectbg)).addView(mDialogSelectRule);
                } else {
                    mDialogSelectRule.AnimationVisible();
                }
                break;
        }
    }

    /**
     * Binds each transaction row, showing the remarks text as the name.
     */
    public class BusinessDealsAdapter extends BaseQuickAdapter<BusinessDealListModel, BaseViewHolder> {

        public BusinessDealsAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BusinessDealListModel item) {
            helper.setText(R.id.nametext, item.getRemarks());
            // Float.valueOf throws NumberFormatException if the price string is not numeric.
            helper.setText(R.id.price, "￥" + StringTool.updataMoneyFloat(Float.valueOf(item.getTransactionPrice())));
        }
    }

}
