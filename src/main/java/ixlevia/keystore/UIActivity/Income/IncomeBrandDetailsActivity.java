/*
 * Shows the third-level income screen for one user picked on IncomeBrandActivity, with brand tabs
 * over a ViewPager, a month picker and a total-income figure. The userId extra is read in
 * initPresent and passed to IncomeBrandDetailsPresenter, which holds the tab data. onPrepare
 * starts initData, and the results come back through IIncomeBrandDetailsView. onTabSelected and a
 * page-change listener keep the tabs and pages in step, and a month pick rebuilds the pager with a
 * new BrandDetailsAdapter.
 */
package ixlevia.keystore.UIActivity.Income;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import ixlevia.keystore.Adapter.BrandDetailsAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeBrandListModel;
import ixlevia.keystore.Presenter.Income.IncomeBrandDetailsPresenter;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.Tool.TimeTool;
import ixlevia.keystore.UIActivity.Base.BaseMVPActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.leefeng.promptlibrary.PromptDialog;

//收益状态统计三级
public class IncomeBrandDetailsActivity extends BaseMVPActivity<IncomeBrandDetailsPresenter> implements
        View.OnClickListener,
        IIncomeBrandDetailsView,
        TabLayout.OnTabSelectedListener {

    private static final String TAG = "BrandDetailsActivity";

    private PromptDialog promptDialog;

    private TabLayout tab_title;
    private ViewPager vp_content;
    /**
     * Month under view in yyyy-MM form. It is set to the current month in initView and changed in
     * pickDate before the pager is rebuilt; getSearchTime exposes it.
     */
    private String searchTime;

    /**
     * Null until the first successful brand result and again after each month pick, which makes
     * initTabViewPager create a fresh adapter.
     */
    private BrandDetailsAdapter mIncomeBrandAdapter;

    private String userId;  //此userId来源于三级页面的关键userId

    @Override
    protected IncomeBrandDetailsPresenter initPresent() {

        // Read here, not in initView, because the presenter needs it when it is built. A missing
        // extra gives null.
        userId=getIntent().getStringExtra("userId");


        return new IncomeBrandDetailsPresenter(this, this,userId);
    }

    /**
     * Returns the same userId that was given to the presenter.
     */
    public String getUserId_2(){
        return  userId;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_income_brand_details;
    }

    @Override
    protected void initView() {

        findViewById(R.id.returndescend).setOnClickListener(this);

        tab_title = (TabLayout) findViewById(R.id.tab_title);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        Date date = new Date(System.currentTimeMillis());
        searchTime = simpleDateFormat.format(date);
        ((TextView) findViewById(R.id.selecttime)).setText(searchTime);
        findViewById(R.id.selecttimell).setOnClickListener(this);


        // Here it only shows errors; unlike IncomeBrandActivity, no loading dialog appears while
        // data loads.
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(100);

        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("name")+ "的品牌收益详情");
    }

    //弹出日期选择
    private void pickDate() {
        try {
            Calendar cal = Calendar.getInstance();
            final DatePickerDialog mDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, null,
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            mDialog.setButton(AlertDialog.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DatePicker datePicker = mDialog.getDatePicker();
                    int year = datePicker.getYear();
                    // The 0-based month plus 1, padded to two digits: index 8 gives "09", matching
                    // initView's yyyy-MM format.
                    String month = String.valueOf((datePicker.getMonth() + 1));
                    if (month.length() == 1)
                        month = "0" + month;

                    searchTime = year + "-" + month;
                    // Dropping the adapter forces a fresh BrandDetailsAdapter after searchTime
                    // changes. Unlike IncomeBrandActivity, the selected tab is kept, and the new
                    // pager opens on its page.
                    vp_content.removeAllViewsInLayout();
                    mIncomeBrandAdapter = null;
                    initTabViewPager();
                    vp_content.setCurrentItem(tab_title.getSelectedTabPosition());

                    ((TextView) findViewById(R.id.selecttime)).setText(searchTime);

                }
            });
            mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.out.println("BUTTON_NEGATIVE~~");
                }
            });
            mDialog.show();
            // Hides the child at index 2 of the picker's nested layout; a cast or index error is
            // caught below and only printed.
            DatePicker dp = TimeTool.findDatePicker((ViewGroup) mDialog.getWindow().getDecorView());
            if (dp != null) {
                ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSearchTime() {
        return searchTime;
    }


    @Override
    public void onAllBrandResult(String result, int status) {
        // Status 0 builds the tabs and pager from the presenter's tab data; any other status shows
        // result as an error. This screen has no paging, so a failure has nothing to roll back.
        if (status == 0) {
            initTabLayout();
            initTabViewPager();

        } else {
            promptDialog.showError(result);
        }
    }

    //顶部bar
    private void initTabLayout() {
        // One tab per tab-data entry in list order. The same list feeds BrandDetailsAdapter, so
        // tab index and page index line up.
        for (int i = 0; i < basepresenter.getTabLayoutData().size(); i++) {
            tab_title.addTab(tab_title.newTab().setText(basepresenter.getTabLayoutData().get(i).getPosName()));
        }
        tab_title.setOnTabSelectedListener(this);
    }

    private void initTabViewPager() {
        // A page listener is attached only when a new adapter is made. Otherwise the existing
        // adapter is notified of changed data.
        if (mIncomeBrandAdapter == null) {
            mIncomeBrandAdapter = new BrandDetailsAdapter(getSupportFragmentManager(), basepresenter.getTabLayoutData());
            vp_content.setAdapter(mIncomeBrandAdapter);
            vp_content.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    tab_title.getTabAt(position).select();
                }
            });
        } else {
            mIncomeBrandAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the tapped tab; the page listener does the reverse, so a swipe
        // selects the matching tab.
        vp_content.setCurrentItem(tab.getPosition());
    }

    @Override
    protected void onPrepare() {

        // Only starts the presenter's load; every view the callbacks use was set up in initView.
        basepresenter.initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
            case R.id.selecttimell://选择时间

                pickDate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAllIncomePriceResult(String result, int status) {
        // On success, result is the raw amount, formatted by StringTool.priceChange; otherwise it
        // is the error text.
        if (status == 0) {
            ((TextView)findViewById(R.id.income_allprice)).setText(StringTool.priceChange(result));
        } else {
            promptDialog.showError(result);
        }
    }
}
