/*
 * Shows the second-level income screen: a month picker, brand tabs over a ViewPager, a
 * total-income figure and a paged list whose rows open IncomeBrandDetailsActivity.
 * IncomeBrandPresenter holds the list and tab data, which the activity reads through
 * getAdapterData and getTabLayoutData, and it is called back through IIncomeBrandView. onPrepare
 * builds the list adapter and starts initData. onAllBrandResult then builds the tabs and pager,
 * and refreshAdapter redraws the list. Paging state lives in page, requestedAtSize and type, which
 * change only in loadNextPage, the failure branch of onAllBrandResult and nullDataAdapter.
 */
package ixlevia.keystore.UIActivity.Income;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import ixlevia.keystore.Adapter.BrandAdapter;
import ixlevia.keystore.Adapter.TeamFriAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeBrandListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeTeamListModel;
import ixlevia.keystore.Presenter.Income.IncomeBrandPresenter;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.Tool.TimeTool;
import ixlevia.keystore.UIActivity.Base.BaseMVPActivity;
import ixlevia.keystore.widget.EndLessOnScrollListener;
import ixlevia.keystore.widget.SpacesItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.leefeng.promptlibrary.PromptDialog;

//收益状态统计二级
public class IncomeBrandActivity extends BaseMVPActivity<IncomeBrandPresenter> implements
        View.OnClickListener,
        IIncomeBrandView,
        SwipeRefreshLayout.OnRefreshListener,
        TabLayout.OnTabSelectedListener {

    private static final String TAG = "IncomeBrandActivity";

    private SwipeRefreshLayout srl_appliances;
    private RecyclerView incomeBrandAppliances;
    /**
     * Built in onPrepare from the list getAdapterData returns. refreshAdapter and mRefresh only
     * call notifyDataSetChanged, so they rely on the adapter seeing the presenter's updates to
     * that list.
     */
    private TeamFriAdapter mAdapter;

    private PromptDialog promptDialog;

    private TabLayout tab_title;
    private ViewPager vp_content;
    /**
     * Month under view in yyyy-MM form. It starts at the current month in initView, is replaced in
     * pickDate before the pager is rebuilt, and getSearchTime exposes it.
     */
    private String searchTime;

    /**
     * Null until the first successful brand result, and set back to null by pickDate so that
     * initTabViewPager builds a new adapter instead of only notifying.
     */
    private BrandAdapter mBrandAdapter;

    /**
     * Next page to request. It starts at 1, and both load-more paths go through loadNextPage,
     * which increments it once per end-reach before requesting; a failed page is asked for again.
     */
    private int page = 1;

    /**
     * List size at the last page request, or -1 before any request and after a failed one. While
     * the list is still this size, loadNextPage sends nothing, so the scroll listener and the
     * adapter's load-more callback can't both fetch the same page.
     */
    private int requestedAtSize = -1;

    @Override
    protected IncomeBrandPresenter initPresent() {
        return new IncomeBrandPresenter(this, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_income_brand;
    }

    private Handler mHandler = new Handler();
    /**
     * Pull-to-refresh fetches nothing new: after 2 s this stops the spinner, redraws the current
     * rows and scrolls back to the first one.
     */
    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            srl_appliances.setRefreshing(false);
            mAdapter.notifyDataSetChanged();
            incomeBrandAppliances.scrollToPosition(0);
        }
    };

    @Override
    public void onRefresh() {
        mHandler.postDelayed(mRefresh, 2000);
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


        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(100);

        srl_appliances = (SwipeRefreshLayout) findViewById(R.id.srl_appliances);
        srl_appliances.setOnRefreshListener(this);
        srl_appliances.setColorSchemeResources(
                R.color.colorRed, R.color.colorCambridgeRed
                , R.color.colorRed, R.color.colorDarkRed);

        incomeBrandAppliances = (RecyclerView) findViewById(R.id.income_brand_appliances);
        // A one-column staggered grid stacks rows as a plain vertical list. The same manager goes
        // to EndLessOnScrollListener so it can tell when the end is reached.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        incomeBrandAppliances.setLayoutManager(mStaggeredGridLayoutManager);
        incomeBrandAppliances.addOnScrollListener(new EndLessOnScrollListener(mStaggeredGridLayoutManager) {
            @Override
            public void onLoadMore(final int currentPage) {
                // The listener's currentPage is ignored; page is kept here so both load-more paths
                // share one counter and one guard.
                loadNextPage();
            }
        });
    }


    @Override
    public void nullDataAdapter() {
        // Called when a page brings no rows. If rows are already shown, the adapter shows its end
        // footer; if there are none, the empty-state image appears. In both cases type becomes 1,
        // which stops both load-more paths.
        if (basepresenter.getAdapterData().size() > 0) {
            mAdapter.loadMoreEnd();
        } else
            findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);

        type = 1;
    }

    /**
     * Example: with 10 rows and requestedAtSize -1, it stores 10, moves page from 1 to 2 and asks
     * for page 2. A second call before the rows arrive sees size 10 again and returns. Once the
     * list grows to 20, the next call asks for page 3.
     */
    private void loadNextPage() {
        int size = basepresenter.getAdapterData().size();
        if (type != 0 || size == requestedAtSize) return;
        requestedAtSize = size;
        page++;
        basepresenter.getAllFri(String.valueOf(page));
    }

    //弹出日期选择
    private void pickDate() {
        // Opens a date dialog on today's date; only the year and month of the pick are used.
        try {
            Calendar cal = Calendar.getInstance();
            final DatePickerDialog mDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, null,
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            mDialog.setButton(AlertDialog.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DatePicker datePicker = mDialog.getDatePicker();
                    int year = datePicker.getYear();
                    // DatePicker months are 0-based, so 1 is added and single digits are padded:
                    // index 2 gives "03", which keeps searchTime in the same yyyy-MM form as
                    // initView.
                    String month = String.valueOf((datePicker.getMonth() + 1));
                    if (month.length() == 1)
                        month = "0" + month;

                    searchTime = year + "-" + month;
                    // Clearing the pager and nulling mBrandAdapter make initTabViewPager build a
                    // new BrandAdapter after searchTime has changed. The first tab is then
                    // selected, if any exist.
                    vp_content.removeAllViewsInLayout();
                    mBrandAdapter = null;
                    initTabViewPager();
                    if (tab_title.getTabCount() > 0) tab_title.getTabAt(0).select();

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
            // Finds the picker inside the shown dialog and hides the child at index 2 of its
            // nested layout. A cast or index error here is caught below and only printed.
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
        // Status 0 means success: the tabs and pager are built from the presenter's tab data and
        // the loading dialog closes. On failure with a page request pending, page steps back and
        // requestedAtSize is cleared, so the next load-more asks for the same page again and the
        // adapter shows its failed-load footer.
        if (status == 0) {
            initTabLayout();
            initTabViewPager();

            promptDialog.dismiss();

        } else {
            if (requestedAtSize >= 0) {
                requestedAtSize = -1;
                page--;
                mAdapter.loadMoreFail();
            }
            promptDialog.showError(result);
        }
    }

    //顶部bar
    private void initTabLayout() {
        // Adds one tab per tab-data entry in list order. BrandAdapter gets the same list, and
        // onTabSelected and the page listener match tab index to page index.
        for (int i = 0; i < basepresenter.getTabLayoutData().size(); i++) {
            tab_title.addTab(tab_title.newTab().setText(basepresenter.getTabLayoutData().get(i).getPosName()));
        }
        tab_title.setOnTabSelectedListener(this);
    }

    private void initTabViewPager() {
        // When a new adapter is made, a page listener selects the tab for each page shown, and
        // onTabSelected moves the pager the other way, which keeps the two in step. Otherwise the
        // existing adapter is only notified.
        if (mBrandAdapter == null) {
            mBrandAdapter = new BrandAdapter(getSupportFragmentManager(), basepresenter.getTabLayoutData());
            vp_content.setAdapter(mBrandAdapter);
            vp_content.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    tab_title.getTabAt(position).select();
                }
            });
        } else {
            mBrandAdapter.notifyDataSetChanged();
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
        vp_content.setCurrentItem(tab.getPosition());
    }
    /**
     * 0 while more pages may be loaded. nullDataAdapter sets it to 1, and nothing in this class
     * sets it back.
     */
    private int type = 0;

    @Override
    protected void onPrepare() {
        // Uses promptDialog and incomeBrandAppliances, so initView must already have run.
        promptDialog.showLoading("加载中...");

        mAdapter = new TeamFriAdapter(R.layout.item_income_team, basepresenter.getAdapterData());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The load-more callback waits 1 s and then checks type, so a request that arrives
                // after nullDataAdapter does nothing. Otherwise the footer is cleared and the next
                // page goes through the same guard as the scroll listener.
                incomeBrandAppliances.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 0) {
                            mAdapter.loadMoreComplete();
                            loadNextPage();
                        }
                    }
                }, 1000);
            }
        }, incomeBrandAppliances);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //启动

                Intent startIntent= new Intent(IncomeBrandActivity.this,IncomeBrandDetailsActivity.class);
                // The name and userId extras are the keys IncomeBrandDetailsActivity reads for its
                // title and its presenter.
                startIntent.putExtra("name",basepresenter.getAdapterData().get(position).getName());
                startIntent.putExtra("userId",basepresenter.getAdapterData().get(position).getUserId());
                startActivity(startIntent);
            }
        });

        incomeBrandAppliances.setAdapter(mAdapter);
        incomeBrandAppliances.setItemAnimator(new DefaultItemAnimator());
        incomeBrandAppliances.addItemDecoration(new SpacesItemDecoration(1));

        // Starts the presenter's first load; the view callbacks above handle what comes back.
        basepresenter.initData();
    }

    @Override
    public void refreshAdapter() {

        // Hides the initial loading block the first time data arrives; later calls only redraw.
        if (findViewById(R.id.loadingll).getVisibility() == View.VISIBLE) findViewById(R.id.loadingll).setVisibility(View.GONE);

        mAdapter.notifyDataSetChanged();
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
        // On success, result is the raw amount, formatted by StringTool.priceChange for display;
        // otherwise result is the error message shown in the prompt dialog.
        if (status == 0) {
            ((TextView)findViewById(R.id.income_allprice)).setText(StringTool.priceChange(result));
        } else {
            promptDialog.showError(result);
        }
    }
}
