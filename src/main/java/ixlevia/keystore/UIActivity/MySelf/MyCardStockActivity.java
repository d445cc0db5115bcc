/*
 * Lists the logged-in user's discount cards that have not been deleted. onCreate loads the user
 * singleton, sets up the list and posts the user id. The Gson-parsed reply is appended to a list
 * and shown through a newly built adapter, or the empty image is shown if there are no cards.
 * Tapping any card opens the machine purchase screen. Each row shows the card as either an
 * amount-off rule or a discount rate, plus its expiry.
 */
package ixlevia.keystore.UIActivity.MySelf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.MyCardStockListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.MyCardStockModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.UIActivity.BuyMachine.BuyMachineActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：我的库存卡 Activity
 */
public class MyCardStockActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "MyCardStockActivity";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.returndescend:
                finish();
                break;
        }
    }

    /**
     * The client comes from the application singleton, and the request below is tagged with this
     * activity.
     */
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    private UserLoginModel mLoginUserModel;
    private RecyclerView myCardStockAppliances;
    private IndentDetailsAdapter mAdapter;
    /**
     * Backs the adapter; each successful reply appends its cards here.
     */
    private ArrayList<MyCardStockListModel> mMyCardStockListModel = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycardstock);
        // The user must be loaded before the request, because its id is the only parameter sent.
        mLoginUserModel = UserLoginModel.getInstance();
        initView();
        getSelectDisCountIsNoDel();
    }

    private void initView() {
        findViewById(R.id.returndescend).setOnClickListener(this);

        myCardStockAppliances = (RecyclerView) findViewById(R.id.mycardstock_appliances);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        myCardStockAppliances.setLayoutManager(manager);
    }

    //--------------获取未删除的卡券----------------------------------------
    private void getSelectDisCountIsNoDel() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        mMyOkhttp.post()
                .url("https://api.example/payment_union/FxUserDisCount/selectDisCountIsNoDel.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSelectDisCountIsNoDel(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failure only shows a toast; the loading view keeps its current
                        // visibility.
                        Toast.makeText(MyCardStockActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setSelectDisCountIsNoDel(JSONObject response) {
        try {
            Gson gson = new Gson();
            // The whole response is parsed into the model before msg is checked. A missing msg
            // makes equals throw, which the catch below swallows.
            MyCardStockModel mMyCardStockModel = gson.fromJson(response.toString(), MyCardStockModel.class);
            if (mMyCardStockModel.getMsg().equals("1")) {
                if (mMyCardStockModel.getData() != null && mMyCardStockModel.getData().size() > 0) {
                    // New cards are appended to the list rather than replacing what it holds.
                    mMyCardStockListModel.addAll(mMyCardStockModel.getData());
                    if (mMyCardStockListModel.size() > 0) {
                        // A new adapter is built and attached on every non-empty success, each one
                        // wrapping the same list.
                        mAdapter = new IndentDetailsAdapter(R.layout.item_mycardstock, mMyCardStockListModel);
                        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Every card opens the purchase screen with no extras, so the
                                // tapped card's data is not passed on.
                                Intent intent = new Intent(MyCardStockActivity.this, BuyMachineActivity.class);
                                startActivity(intent);
                            }
                        });
                        myCardStockAppliances.setAdapter(mAdapter);
                    } else {
                        findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null or empty data array counts as no cards, and the empty image is shown.
                    findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                }

                findViewById(R.id.loadingll).setVisibility(View.GONE);
            } else {
                findViewById(R.id.loadingll).setVisibility(View.GONE);
                // When msg is not "1", the msg text itself is shown as the toast.
                Toast.makeText(this, mMyCardStockModel.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class IndentDetailsAdapter extends BaseQuickAdapter<MyCardStockListModel, BaseViewHolder> {
        public IndentDetailsAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyCardStockListModel item) {
            // Type 1 reads as "spend satisfy_num, save discount" and type 2 as "discount rate".
            // Any other type leaves the name text as the layout or a recycled row had it.
            if (item.getType() == 1) {
                helper.setText(R.id.nametext, "满" + item.getSatisfy_num() + "减" + item.getDiscount());
            } else if (item.getType() == 2) {
                helper.setText(R.id.nametext, "打" + item.getDiscount() + "折");
            }
            // A null or whitespace-only time, such as "  ", shows the no-expiry label. Anything
            // else is shown after the "valid until" prefix.
            helper.setText(R.id.endtime, (item.getTime() == null || item.getTime().trim().length() <= 0) ? "无使用期限" : "有效期至:" + item.getTime());
        }
    }
}
