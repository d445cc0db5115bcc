/*
 * Shows an income ranking screen for the logged-in user. onCreate sets up the list and avatar,
 * then fires two independent POST requests: one fills this month's figure, the other fills the
 * ranking. The ranking path parses the list with Gson and shows the user's own position. It then
 * builds the list adapter on a worker thread, which hands off to the main-thread Handler to attach
 * the adapter and hide the loading view. Each failure or unexpected response on the ranking path
 * also hides the loading view.
 */
package ixlevia.keystore.UIActivity.Income;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.IncomeTopAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeTopListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeTopModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IncomeTopActivity extends AppCompatActivity implements View.OnClickListener {
    private final static String TAG = "IncomeTopActivity";
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    private RecyclerView incomeTopAppliances;
    private IncomeTopAdapter mAdapter;
    private UserLoginModel mLoginUserModel;
    private ArrayList<IncomeTopListModel> mIncomeTopListModel;

    /**
     * A Handler created without a Looper binds to the creating thread, which is the main thread
     * here. Its code therefore runs on the UI thread even when setAdapter's worker sends the
     * message. 0x20 is the only message handled.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x20:
                    incomeTopAppliances.setAdapter(mAdapter);
                    incomeTopAppliances.setItemAnimator(new DefaultItemAnimator());
                    incomeTopAppliances.addItemDecoration(new SpacesItemDecoration(1));
                    ((LinearLayout) findViewById(R.id.loadingll)).setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_top);

        mLoginUserModel = UserLoginModel.getInstance();
        initView();
        getSelectByMonthTrans();
        getFindProfit();
    }

    private void initView() {
        findViewById(R.id.returndescend).setOnClickListener(this);

        incomeTopAppliances = (RecyclerView) findViewById(R.id.incometop_appliances);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // 设置布局管理器
        manager.setOrientation(OrientationHelper.VERTICAL);
        incomeTopAppliances.setLayoutManager(manager);

        // A null picture falls back to the default drawable; otherwise Glide loads the picture
        // cropped to a circle.
        if (mLoginUserModel.getUserPicture() != null) {
            Glide.with(this)
                    .load(mLoginUserModel.getUserPicture())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into((AppCompatImageView) findViewById(R.id.shapecircle));
        } else {
            ((AppCompatImageView) findViewById(R.id.shapecircle)).setImageResource(R.drawable.activity_myself_default_headimg);
        }
    }

    private void getSelectByMonthTrans() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        mMyOkhttp.post()
                .url("http://app.example/payment_union/billDetailController/selectByMonthTrans.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSelectByMonthTrans(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(IncomeTopActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * On msg "1", data is written into thismonthnum unchanged. This request never touches the
     * loading view; only the ranking path hides it.
     */
    private void setSelectByMonthTrans(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                TextView thismonthnum = (TextView) findViewById(R.id.thismonthnum);
                thismonthnum.setText(response.getString("data"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the user id and brand id. A failure hides the loading view, since the adapter will
     * never be built and 0x20 never sent.
     */
    private void getFindProfit() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("oBrandId", String.valueOf(mLoginUserModel.getoBrandId()));
        mMyOkhttp.post()
                .url("http://app.example/payment_union/FxBillDetailController/findProfit.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setFindProfit(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        findViewById(R.id.loadingll).setVisibility(View.GONE);
                        Toast.makeText(IncomeTopActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Rank is index plus one, so a user at index 2 shows "3". There is no break, so if the id
     * appears more than once the last position wins, and a null id never matches. With no match,
     * mytop_tips is hidden and the placeholder text is returned for display.
     */
    private String getMyTop(ArrayList<IncomeTopListModel> mIncomeTopListModel) {
        String text = "未上榜";
        for (int i = 0; i < mIncomeTopListModel.size(); i++) {
            if (mLoginUserModel.getId() != null && mLoginUserModel.getId().equals(mIncomeTopListModel.get(i).getUserId())) {
                text = String.valueOf((i + 1));
            }
        }

        if (text.equals("未上榜")) {
            findViewById(R.id.mytop_tips).setVisibility(View.GONE);
        }

        return text;
    }

    /**
     * Every path that does not start the adapter thread hides the loading view. These are a msg
     * other than "1", a JSON or Gson error, and a null ranking list that makes addAll throw.
     */
    private void setFindProfit(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                IncomeTopModel incomeTopModel = gson.fromJson(response.getString("data"), IncomeTopModel.class);
                mIncomeTopListModel = new ArrayList<>();
                mIncomeTopListModel.addAll(incomeTopModel.getRanking());

                TextView mytop = (TextView) findViewById(R.id.mytop);
                mytop.setText(getMyTop(mIncomeTopListModel));

                // mIncomeTopListModel is assigned before start(), and Thread.start guarantees the
                // worker sees that assignment.
                new setAdapter().start();
            } else {
                findViewById(R.id.loadingll).setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            findViewById(R.id.loadingll).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
        }
    }

    /**
     * Builds the adapter off the main thread. The finally block sends 0x20 even if the constructor
     * throws, so the loading view is hidden either way. The view changes are left to the Handler
     * because views may only be touched on the main thread.
     */
    private class setAdapter extends Thread {
        @Override
        public void run() {
            try {
                mAdapter = new IncomeTopAdapter(IncomeTopActivity.this, mIncomeTopListModel, 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                handler.sendEmptyMessage(0x20);
            }
        }
    }
}
