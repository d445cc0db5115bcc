/*
 * Shows the logged-in user's bills for one month. The month starts as the current year and month,
 * and a POST fetches that month's bills. Gson parses the reply into a shared list, which a lazily
 * created adapter renders. Picking a new month in the dialog rewrites searchTime, shows the
 * loading view and fetches again. Each callback compares the month it captured with searchTime, so
 * a reply that arrives after a newer selection is dropped. Tapping a row whose detail is the team
 * profit-share income label opens the team details screen with that bill's id.
 */
package ixlevia.keystore.UIActivity.MySelf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.MyBillListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.MyBillModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.Tool.TimeTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：我的账单 Activity
 */
public class MyBillActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "MyBillActivity";
    /**
     * The network client is taken from the application singleton when the activity is constructed,
     * and every request below is tagged with this activity.
     */
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    private MyBillAdapter mAdapter;
    private TextView selectTime;
    private RecyclerView myBillAppliances;
    /**
     * Holds the month being queried as a four-digit year, a dash and a two-digit month. It is sent
     * as the "time" parameter and also serves as the marker that stale callbacks are checked
     * against.
     */
    private String searchTime;
    /**
     * This list backs the adapter. It is cleared and refilled in place, never replaced, so the
     * adapter and the click handler keep reading the same instance.
     */
    private List<MyBillListModel> mMyBillListModel = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybill);
        // initView must run before the fetch, because it sets searchTime, which the request sends,
        // and configures the RecyclerView that the results are bound to.
        initView();
        getFindBillByUserId();
    }

    private void initView() {
        findViewById(R.id.returndescend).setOnClickListener(this);

        // This uses the same "yyyy-MM" shape that pickDate later writes into searchTime, so the
        // first request and later requests send the month in one format.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        Date date = new Date(System.currentTimeMillis());
        searchTime = simpleDateFormat.format(date);
        selectTime = (TextView) findViewById(R.id.selecttime);
        selectTime.setText(searchTime);

        findViewById(R.id.selecttimell).setOnClickListener(this);

        myBillAppliances = (RecyclerView) findViewById(R.id.mybill_appliances);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        myBillAppliances.setLayoutManager(manager);
    }

    private void getFindBillByUserId() {
        Map<String, String> params = new HashMap<>();
        // Captures the month at send time so the callbacks can tell whether the user has picked a
        // different month since.
        final String requestTime = searchTime;
        params.put("userId", String.valueOf(UserLoginModel.getInstance().getId()));
        params.put("time", requestTime);
        mMyOkhttp.post()
                .url("https://api.example/payment_union/ZhBillDetailController/findBillByUserId.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Drops stale replies. If a request for one month is still pending when
                        // the user picks another, its reply no longer equals searchTime and is
                        // ignored, so the list only ever shows the latest selection.
                        if (!requestTime.equals(searchTime)) return;
                        setFindBillByUserId(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failure for an outdated month is ignored too, which leaves the loading
                        // view up for the newer request that is still pending.
                        if (!requestTime.equals(searchTime)) return;
                        Toast.makeText(MyBillActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                        findViewById(R.id.loadingll).setVisibility(View.GONE);
                    }
                });
    }

    private void setFindBillByUserId(JSONObject response) {
        try {
            // The server marks success with msg "1". If "msg" is missing, getString throws, the
            // catch below swallows it, and the list and views stay as they were.
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                MyBillModel mMyBillModel = gson.fromJson(response.toString(), MyBillModel.class);
                mMyBillListModel.clear();
                mMyBillListModel.addAll(mMyBillModel.getData());
                if (mMyBillListModel.size() > 0) {
                    // The adapter is created only on the first non-empty result. Later results
                    // reuse it and just notify, because it already wraps the same list.
                    if (mAdapter == null) {
                        mAdapter = new MyBillAdapter(R.layout.item_bill, mMyBillListModel);
                        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // position indexes the shared list directly, which is valid
                                // because the adapter was built on that same list.
                                if (mMyBillListModel.get(position).getBillDetail() != null) {
                                    // Only team profit-share income rows lead anywhere; taps on
                                    // other rows do nothing. The id travels as the string extra
                                    // "billId", which MyBillTeamDetailsActivity reads.
                                    if (mMyBillListModel.get(position).getBillDetail().equals("团队分润收入")) {
                                        Intent intent = new Intent(MyBillActivity.this, MyBillTeamDetailsActivity.class);
                                        intent.putExtra("billId", String.valueOf(mMyBillListModel.get(position).getId()));
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                        myBillAppliances.setAdapter(mAdapter);
                    }
                    mAdapter.notifyDataSetChanged();
                    findViewById(R.id.loadingll).setVisibility(View.GONE);
                    findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                } else {
                    // An adapter left over from an earlier month still holds the now-cleared list,
                    // so notifying it removes the old rows before the empty image is shown.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                    findViewById(R.id.loadingll).setVisibility(View.GONE);
                }

            } else {
                // For any msg other than "1", the rows are cleared, but the empty image keeps
                // whatever visibility it already had.
                mMyBillListModel.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                findViewById(R.id.loadingll).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 描述：月份选择器
     */
    private void pickDate() {
        // The dialog opens at today's date, not at the month already selected.
        Calendar cal = Calendar.getInstance();
        final DatePickerDialog mDialog = new DatePickerDialog(this,
                DatePickerDialog.THEME_HOLO_LIGHT, null, cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // 完成：按所选年月重新查询
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // DatePicker months are zero-based, so 1 is added. For example, picker
                        // month 2 becomes "3", which is padded to "03".
                        DatePicker datePicker = mDialog.getDatePicker();
                        int year = datePicker.getYear();
                        String month = String.valueOf(datePicker.getMonth() + 1);
                        if (month.length() == 1) {
                            month = "0" + month;
                        }
                        // Only the label gets spaces around the dash; searchTime keeps the compact
                        // form that the request expects.
                        selectTime.setText(year + " - " + month);
                        searchTime = year + "-" + month;
                        // The loading view is shown here and hidden again by the success or
                        // failure path of the matching request.
                        findViewById(R.id.loadingll).setVisibility(View.VISIBLE);
                        getFindBillByUserId();
                    }
                });
        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only logs, so searchTime and the list stay unchanged.
                        System.out.println("BUTTON_NEGATIVE~~");
                    }
                });
        // The dialog is shown first, so its decor view is populated before the DatePicker is
        // searched for inside it.
        mDialog.show();
        // 去掉日子控件，留下年月控件
        DatePicker dp = TimeTool.findDatePicker((ViewGroup) mDialog.getWindow().getDecorView());
        if (dp != null) {
            // Walks two first-child levels into the picker and hides the child at index 2. The
            // null check covers only a missing third child, not the two levels above it.
            ViewGroup mViewGroup1 = (ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0);
            View mViewGroup = mViewGroup1.getChildAt(2);
            if (mViewGroup != null) {
                mViewGroup.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
            case R.id.selecttimell:
                pickDate();
                break;
        }
    }


    /**
     * Binds each bill row. It is an inner class so it can read the activity's resources for the
     * price colours.
     */
    public class MyBillAdapter extends BaseQuickAdapter<MyBillListModel, BaseViewHolder> {
        public MyBillAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyBillListModel item) {
            // An empty reserve falls back to the "not verified" label, and an empty detail becomes
            // an empty string.
            helper.setText(R.id.nametext, (StringTool.isNotNull(item.getReserve()) ? item.getReserve() : "未实名") + " - "
                    + (StringTool.isNotNull(item.getBillDetail())?item.getBillDetail(): ""));
            helper.setText(R.id.timetext, item.getBillDate());
            // A null price shows "0.00" with no sign. Otherwise billType 0 adds "+" and any other
            // type adds "-", so type 1 with "12.50" shows "-12.50".
            helper.setText(R.id.price, item.getPrice() == null ? "0.00" : (item.getBillType() == 0 ? "+" : "-") + item.getPrice());
            helper.setText(R.id.tipstext, item.getBillDetail());
            // The more-button marks exactly the rows that the activity's click handler opens.
            if (item.getBillDetail() != null && item.getBillDetail().equals("团队分润收入")) {
                helper.setVisible(R.id.morebnts, true);
            } else {
                helper.setVisible(R.id.morebnts, false);
            }

            // Only types 0 and 1 set the icon and price colour; any other value sets neither.
            if (item.getBillType() == 0) {
                helper.setImageResource(R.id.stateimg, R.drawable.activity_mybill_in);
                helper.setTextColor(R.id.price, getResources().getColor(R.color.colorRed));
            } else if (item.getBillType() == 1) {
                helper.setImageResource(R.id.stateimg, R.drawable.activity_mybill_out);
                helper.setTextColor(R.id.price, getResources().getColor(R.color.colorDarkGray));
            }
        }

    }


}
