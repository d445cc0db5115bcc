/*
 * Lists the logged-in user's card applications for one month, with a month picker and a search
 * box. getCardUserList posts the month shown in countmcdataselect. The reply fills
 * cachemStateMakeCardModel with the full result and mStateMakeCardModel with the rows the adapter
 * displays. The search watcher rebuilds the displayed list from the full one on every text change.
 * A month chosen in pickDate triggers a fresh request whose reply replaces both lists, replies for
 * a month no longer shown are dropped, and pending requests are cancelled when the activity is
 * destroyed.
 */
package ixlevia.keystore.UIActivity.MakeCard;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.FStateMakeCardModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.StateMakeCardModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.TimeTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 办卡状态详情界面
 */

public class StateMakeCardActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "StateMakeCardActivity";

    /**
     * Full result for the current month; it is never shown directly and only serves as the source
     * that searches filter from.
     */
    private ArrayList<StateMakeCardModel> cachemStateMakeCardModel = new ArrayList<>();
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place and never
     * reassigned, so notifyDataSetChanged picks up the new rows.
     */
    private ArrayList<StateMakeCardModel> mStateMakeCardModel = new ArrayList<>();
    private RecyclerView statemcAppliances;
    private StateMakeCardAdapter mAdapter;
    /**
     * Holds the selected month as year-month text; that text is both the request parameter and the
     * value used to drop stale replies.
     */
    TextView countmcdataselect;
    private EditText searchBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statemc);
        initView();
        getCardUserList();
    }

    private void initView() {
        statemcAppliances = (RecyclerView) findViewById(R.id.statemc_appliances);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        statemcAppliances.setLayoutManager(manager);

        Calendar ca = Calendar.getInstance();
        countmcdataselect = (TextView) findViewById(R.id.countmcdataselect);
        int year = ca.get(Calendar.YEAR);//年
        String month = String.valueOf(ca.get(Calendar.MONTH) + 1);//月，因为系统月份从0-11，所以得+1
        // Single-digit months get a leading zero, so 3 becomes "03", matching the format pickDate
        // writes.
        if (month.length() == 1) month = "0" + month;
        countmcdataselect.setText(year + "-" + month);

        searchBox = (EditText) findViewById(R.id.searchbox);
        searchBox.addTextChangedListener(searchWatcher);

        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.countmcdataselectll).setOnClickListener(this);
    }

    /**
     * 搜索框的变化监听
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Matching is a case-sensitive substring test on name or phone, so typing "138"
                // keeps every row whose tel contains 138; a row whose name and tel are both null
                // never matches. Empty text restores every cached row.
                if (searchBox.getText() != null && searchBox.getText().toString().length() > 0) {
                    mStateMakeCardModel.clear();
                    String searchBoxText = searchBox.getText().toString();
                    for (int i = 0; i < cachemStateMakeCardModel.size(); i++) {
                        if ((cachemStateMakeCardModel.get(i).getName() != null &&
                                cachemStateMakeCardModel.get(i).getName().indexOf(searchBoxText) > -1) ||
                                (cachemStateMakeCardModel.get(i).getTel() != null &&
                                        cachemStateMakeCardModel.get(i).getTel().indexOf(searchBoxText) > -1)) {

                            mStateMakeCardModel.add(cachemStateMakeCardModel.get(i));
                        }
                    }
                } else {
                    mStateMakeCardModel.clear();
                    mStateMakeCardModel.addAll(cachemStateMakeCardModel);

                }
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void getCardUserList() {
        Map<String, String> params = new HashMap<>();
        // The month is captured now so the callbacks can compare it with the label when the reply
        // arrives. If the user picked another month in the meantime, the older reply is ignored
        // and cannot overwrite the newer list.
        final String requestMonth = countmcdataselect.getText().toString();
        params.put("userId", String.valueOf(UserLoginModel.getInstance().getId()));
        params.put("month", requestMonth);

        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://api.app.example/payment_union/FxAppCreditCard/getCardUserList.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        if (!requestMonth.equals(countmcdataselect.getText().toString())) return;
                        setCardUserList(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Failures of a stale request are dropped too, so they neither show a
                        // toast nor hide the newer request's overlay.
                        if (!requestMonth.equals(countmcdataselect.getText().toString())) return;
                        Toast.makeText(StateMakeCardActivity.this, "网络请求异常！", Toast.LENGTH_SHORT).show();
                        findViewById(R.id.loadingll).setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity, so no callback touches views after
        // destruction.
        SampleApplication.getInstance().getMyOkHttp().cancel(this);
        super.onDestroy();
    }

    /**
     * 设置数据
     */
    private void setCardUserList(JSONObject response) {
        try {
            Gson gson = new Gson();
            FStateMakeCardModel tempBaseRequestModel = gson.fromJson(response.toString(), FStateMakeCardModel.class);

            // On msg "1" both lists are replaced by the new month's rows. The adapter is created
            // on the first non-empty reply and only notified afterwards, since it shares
            // mStateMakeCardModel.
            if (tempBaseRequestModel.getMsg().equals("1")) {
                cachemStateMakeCardModel.clear();
                mStateMakeCardModel.clear();
                cachemStateMakeCardModel.addAll(tempBaseRequestModel.getData());
                mStateMakeCardModel.addAll(tempBaseRequestModel.getData());
                if (cachemStateMakeCardModel.size() > 0) {
                    if (mAdapter == null) {
                        mAdapter = new StateMakeCardAdapter(R.layout.item_statemc, mStateMakeCardModel);
                        statemcAppliances.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    // Re-applies the current search text, because the displayed list was just
                    // refilled with every row; without this, a search typed before the month
                    // change would show unfiltered results.
                    searchWatcher.onTextChanged(searchBox.getText(), 0, 0, 0);
                    findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                    findViewById(R.id.loadingll).setVisibility(View.GONE);
                } else {
                    // An empty month shows the empty-data image, and the adapter, if one exists,
                    // is notified so the old rows disappear.
                    findViewById(R.id.loadingll).setVisibility(View.GONE);
                    findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                    if (mAdapter != null) mAdapter.notifyDataSetChanged();
                }
            } else {
                // Any msg other than "1" is handled like an empty month: both lists are emptied
                // and the empty-data image is shown.
                cachemStateMakeCardModel.clear();
                mStateMakeCardModel.clear();
                findViewById(R.id.loadingll).setVisibility(View.GONE);
                findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                if (mAdapter != null) mAdapter.notifyDataSetChanged();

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
            case R.id.countmcdataselectll:
                pickDate();
                break;
        }
    }

    private void pickDate() {
        final Calendar cal = Calendar.getInstance();
        // No date-set listener is passed because the positive button below reads the picker
        // itself. The dialog opens on today's date, not on the month currently shown.
        final DatePickerDialog mDialog = new DatePickerDialog(this,
                AlertDialog.THEME_HOLO_LIGHT,
                null,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
        );
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = mDialog.getDatePicker();

                // Only year and month are read and the day is ignored. The month is padded as in
                // initView, then the loading overlay is shown and a new request is sent.
                int year = datePicker.getYear();
                String month = String.valueOf(datePicker.getMonth() + 1);
                if (month.length() == 1) month = "0" + month;
                countmcdataselect.setText(year + "-" + month);
                findViewById(R.id.loadingll).setVisibility(View.VISIBLE);
                getCardUserList();
            }
        });
        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        mDialog.show();

        //月、日选择栏
        DatePicker dp = TimeTool.findDatePicker((ViewGroup) mDialog.getWindow().getDecorView());
        if (dp != null) {
            // Reaches into the picker's internal view tree and hides the third child of its first
            // nested group. This depends on the platform picker's layout; the null checks cover
            // the picker lookup and the final child.
            View mViewGroup1 = ((ViewGroup) (((ViewGroup) dp.getChildAt(0)).getChildAt(0))).getChildAt(2);
            if (mViewGroup1 != null) {
                mViewGroup1.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Binds each StateMakeCardModel row to item_statemc: status label, name, phone, creation time,
     * and an icon image loaded from the remarks field.
     */
    public class StateMakeCardAdapter extends BaseQuickAdapter<StateMakeCardModel, BaseViewHolder> {

        public StateMakeCardAdapter(int layoutResId, List<StateMakeCardModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StateMakeCardModel item) {
            String cardStatus = "";
            // Rows are recycled, so the background is reset first; otherwise a row that once
            // showed status "1" would keep its orange background. Any status other than "0", "1"
            // or "2" leaves the label empty.
            helper.setBackgroundRes(R.id.state, 0);
            switch (item.getStatus()) {
                case "0":
                    cardStatus = "待审核";
                    break;
                case "1":
                    cardStatus = "已通过";
                    helper.setBackgroundRes(R.id.state, R.drawable.radiusbnt_full_orange);
                    break;
                case "2":
                    cardStatus = "未通过";
                    break;
            }

            helper.setText(R.id.state, cardStatus);
            helper.setText(R.id.nametext, item.getName());
            helper.setText(R.id.phone_text, item.getTel());
            helper.setText(R.id.timetext, item.getCreateTime());
            Glide.with(mContext).load(item.getRemarks()).into((AppCompatImageView) helper.getView(R.id.bankicon));
        }
    }
}
