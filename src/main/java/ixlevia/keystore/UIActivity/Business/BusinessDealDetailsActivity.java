/*
 * Shows one merchant's transactions split into twelve monthly pages. It is opened with the psamId,
 * name and formatted price extras sent from the transaction list. initView reads the extras, picks
 * up the current profit rule from its onSelect flag and builds titles for the last twelve months.
 * initTabViewPager then gives each title its own page in the ViewPager and shows the newest month.
 * Picking a different rule in the dialog moves the flag, writes the list back to IncomeRuleModel
 * and rebuilds the pager.
 */
package ixlevia.keystore.UIActivity.Business;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ixlevia.keystore.Adapter.BusinessDealDetailsAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleModel;
import ixlevia.keystore.R;
import ixlevia.keystore.UIFragment.Dialog.DialogSelectRule;
import ixlevia.keystore.UIFragment.Dialog.IDialogSelectRule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 商户交易详情Activity
 */
public class BusinessDealDetailsActivity extends AppCompatActivity implements View.OnClickListener, IDialogSelectRule {

    private static final String TAG = "BusinessDealDetailsActivity";

    private ArrayList<IncomeRuleListModel> mIncomeRuleListModel;

    private ViewPager vp_content;
    private DialogSelectRule mDialogSelectRule;

    private List<String> mTitleArray = new ArrayList<>();

    private int selectedBntId = -1;

    private String psamId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businessdealdetails);
        mIncomeRuleListModel = IncomeRuleModel.getInstance().getProfitPosTypes();
        // Must follow initView, which assigns vp_content and fills the twelve titles that the
        // adapter is built from.
        initView();
        initTabViewPager();
    }

    /**
     * Returns the getReserve text of the first flagged rule, or null when no rule is flagged.
     */
    public String getSelectedName() {
        for (int i = 0; i < mIncomeRuleListModel.size(); i++) {
            if (mIncomeRuleListModel.get(i).isOnSelect()) {
                return mIncomeRuleListModel.get(i).getReserve();
            }
        }
        return null;
    }

    @Override
    public void selectBank(int ruleId) {
        ((TextView) findViewById(R.id.selectname)).setText(mIncomeRuleListModel.get(ruleId).getReserve());
        mDialogSelectRule.AnimationGone();
        // ruleId is used directly as an index; only a new profit type resets the flags and
        // rebuilds the pages.
        if (selectedBntId != mIncomeRuleListModel.get(ruleId).getProfitType()) {
            selectedBntId = mIncomeRuleListModel.get(ruleId).getProfitType();

            for (int i = 0; i < mIncomeRuleListModel.size(); i++) {
                if (mIncomeRuleListModel.get(i).isOnSelect()) {
                    mIncomeRuleListModel.get(i).setOnSelect(false);
                }
            }
            mIncomeRuleListModel.get(ruleId).setOnSelect(true);
            IncomeRuleModel.getInstance().setProfitPosTypes(mIncomeRuleListModel);
            // The pager's views are dropped and a fresh adapter is set, so every month page is
            // rebuilt under the new rule.
            vp_content.removeAllViewsInLayout();
            initTabViewPager();
        }
    }

    /**
     * Merchant id from the "psamId" extra, public so other code can read it; it is null if the
     * extra is missing.
     */
    public String getPsamId() {
        return psamId;
    }

    @Override
    public void cancelSelect() {
        mDialogSelectRule.AnimationGone();
    }


    private void initView() {

        try {
            psamId = getIntent().getStringExtra("psamId");
            ((TextView) findViewById(R.id.selectname)).setText(getSelectedName());
            // Takes the profit type of the flagged rule. If none is flagged, selectedBntId stays
            // -1, so any pick in the dialog then counts as a change.
            for (int i = 0; i < mIncomeRuleListModel.size(); i++) {
                if (mIncomeRuleListModel.get(i).isOnSelect()) {
                    selectedBntId = mIncomeRuleListModel.get(i).getProfitType();
                }
            }
           
            ((TextView) findViewById(R.id.allincome)).setText(getIntent().getStringExtra("price"));

            ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("name") + "交易详情");

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");

            Date date = new Date(System.currentTimeMillis());

            Calendar rightNow = Calendar.getInstance();
            rightNow.setTime(date); //当前
            // From the current month M this steps back to M-12. Each loop pass adds one month
            // before formatting, giving M-11 first and M last, oldest to newest.
            rightNow.add(Calendar.MONTH, -12);

            // 最近12个月（含当月）的标题
            for (int i = 0; i < 12; i++) {
                rightNow.add(Calendar.MONTH, 1);
                mTitleArray.add(simpleDateFormat.format(rightNow.getTime()));
            }

            vp_content = (ViewPager) findViewById(R.id.vp_content);
            findViewById(R.id.selectll).setOnClickListener(this);
            findViewById(R.id.returndescend).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initTabViewPager() {

        BusinessDealDetailsAdapter adapter = new BusinessDealDetailsAdapter(getSupportFragmentManager(), mTitleArray);
        vp_content.setAdapter(adapter);
        // 12 is one past the last index, 11; ViewPager clamps it to the last page, which is the
        // current month.
        vp_content.setCurrentItem(mTitleArray.size());

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.returndescend:
                finish();
                break;
            case R.id.selectll:
                // The dialog is built once and placed in ruleselectbg; later taps only replay its
                // show animation.
                if (mDialogSelectRule == null) {
                    mDialogSelectRule = new DialogSelectRule(BusinessDealDetailsActivity.this,
                            BusinessDealDetailsActivity.this,
                            mIncomeRuleListModel);
                    ((FrameLayout) findViewById(R.id.ruleselectbg)).addView(mDialogSelectRule);
                } else {
                    mDialogSelectRule.AnimationVisible();
                }
                break;
        }
    }

}
