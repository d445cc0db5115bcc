/*
 * Shows one team member's income details: it reads the shared rule list from IncomeRuleModel,
 * builds twelve month tabs for a ViewPager, and posts the user id and selected profit type to
 * fetch a total income figure. initView must run before initTabViewPager, because it finds
 * vp_content and fills mTitleArray. The rule picker dialog is created on the first tap and then
 * reused. Its selectBank callback writes the new choice back to the shared model, then rebuilds
 * the pager and re-requests the total.
 */
package ixlevia.keystore.UIActivity.Income;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.IncomeTeamDataDetailsAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIFragment.Dialog.DialogSelectRule;
import ixlevia.keystore.UIFragment.Dialog.IDialogSelectRule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IncomeTeamDetailsActivity extends AppCompatActivity implements View.OnClickListener, IDialogSelectRule {
    private final static String TAG = "IncomeTeamDetailsActivity";

    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    private ArrayList<IncomeRuleListModel> mIncomeRuleListModel;
    private DialogSelectRule mDialogSelectRule;
    /**
     * Taken from the "userId" intent extra and posted with every total-income request.
     */
    private String UserId;
    /**
     * Profit type of the selected rule. It stays -1 when no rule is flagged, and is then posted as
     * "-1".
     */
    private int selectedBntId = -1;

    private ViewPager vp_content;      //下方的viewpage
    private List<String> mTitleArray = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_team_details);

        mIncomeRuleListModel = IncomeRuleModel.getInstance().getProfitPosTypes();
        initView();
        initTabViewPager();
        getSelectAllTran();
    }

    private void initView() {
        try {
            if (mIncomeRuleListModel != null) {
                for (int i = 0; i < mIncomeRuleListModel.size(); i++) {
                    // The first flagged rule sets both the label and selectedBntId, and the loop
                    // stops there, so any later flags are ignored.
                    if (mIncomeRuleListModel.get(i).isOnSelect()) {
                        ((TextView) findViewById(R.id.selectname)).setText(mIncomeRuleListModel.get(i).getReserve());
                        selectedBntId = mIncomeRuleListModel.get(i).getProfitType();
                        break;
                    }
                }
            }
            vp_content = (ViewPager) findViewById(R.id.vp_content);
            ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("name") + "交易详情");
            UserId = getIntent().getStringExtra("userId");
            findViewById(R.id.returndescend).setOnClickListener(this);

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");//设置日期格式
            Date curDate = new Date(System.currentTimeMillis());
            Calendar cal = Calendar.getInstance();
            cal.setTime(curDate);

            // Steps back twelve months and then forward one month per pass, so titles run oldest
            // first, from eleven months ago up to the current month. Calendar carries the year
            // over, so a January start also yields the previous year's months.
            cal.add(Calendar.MONTH, -12);
            for (int i = 0; i < 12; i++) {
                cal.add(Calendar.MONTH, 1);
                mTitleArray.add(df.format(cal.getTime()));
            }

            findViewById(R.id.selectll).setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public int getSelectedBntId() {
        return selectedBntId;
    }

    public String getUserId_2() {
        return UserId;
    }

    @Override
    public void selectBank(int ruleId) {
        ((TextView) findViewById(R.id.selectname)).setText(mIncomeRuleListModel.get(ruleId).getReserve());
        mDialogSelectRule.AnimationGone();
        if (selectedBntId != mIncomeRuleListModel.get(ruleId).getProfitType()) {
            selectedBntId = mIncomeRuleListModel.get(ruleId).getProfitType();
            // Clearing every flag before setting the chosen one leaves exactly one rule marked as
            // selected.
            for (int i = 0; i < mIncomeRuleListModel.size(); i++) {
                if (mIncomeRuleListModel.get(i).isOnSelect()) {
                    mIncomeRuleListModel.get(i).setOnSelect(false);
                }
            }
            mIncomeRuleListModel.get(ruleId).setOnSelect(true);

            // Writing the list back means later reads of getProfitPosTypes return this choice.
            IncomeRuleModel.getInstance().setProfitPosTypes(mIncomeRuleListModel);
            vp_content.removeAllViewsInLayout();
            initTabViewPager();
            getSelectAllTran();
        }
    }

    @Override
    public void cancelSelect() {
        mDialogSelectRule.AnimationGone();
    }

    private void initTabViewPager() {
        IncomeTeamDataDetailsAdapter adapter = new IncomeTeamDataDetailsAdapter(getSupportFragmentManager(), mTitleArray);
        vp_content.setAdapter(adapter);
        // size() is one past the last index; ViewPager clamps it to the last page, so the pager
        // opens on the current month.
        vp_content.setCurrentItem(mTitleArray.size());
    }

    private void getSelectAllTran() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserId);
        params.put("profitType", String.valueOf(selectedBntId));

        mMyOkhttp.post()
                .url("http://app.example/payment_union/ZhTransaction/selectAllTran.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSelectAllTran(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(IncomeTeamDetailsActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Only msg "1" updates the total, so any other value leaves the previous text. A missing key
     * throws JSONException, which is caught and printed.
     */
    private void setSelectAllTran(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                TextView allincome = (TextView) findViewById(R.id.allincome);
                allincome.setText(StringTool.changePriceText(response.getString("data")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
            case R.id.selectll:
                // The dialog is built once and added to the ruleselectbg overlay; later taps only
                // replay its show animation. selectBank and cancelSelect call mDialogSelectRule,
                // which relies on it having been created here.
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
