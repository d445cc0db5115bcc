/*
 * Shows a paged list of member records fetched from a server, with a search box that filters the
 * rows on the device. The first request runs from onCreate. Each successful response is added to a
 * cache of every row received so far, and the displayed list is built from that cache. The adapter
 * is created once, on the first non-empty response. Its load-more callback raises the page number
 * and requests the next page. Filtering and empty pages both set a shared flag that stops further
 * paging.
 */
package ixlevia.keystore.UIActivity.League;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.IndirectfriAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.IndirectfriListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IndirectfriModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IndirectfriActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "IndirectfriActivity";

    /**
     * Rows currently displayed. The adapter is built over this same list instance, so it must be
     * changed in place with clear and addAll, never replaced.
     */
    private ArrayList<IndirectfriListModel> mIndirectfriListModel = new ArrayList<>();
    /**
     * Every row received across all pages, in arrival order. It is the source the search filter
     * reads from, and it is never cleared.
     */
    private ArrayList<IndirectfriListModel> cacheIndirectfriListModel = new ArrayList<>();
    private RecyclerView indirectFriAppliances;
    private IndirectfriAdapter mAdapter;
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    private Handler mHandler = new Handler();
    private UserLoginModel mLoginUserModel;
    /**
     * Checked by the load-more callback. It becomes true while a search filter is active or after
     * a page comes back empty, and false again when the search box is cleared.
     */
    private boolean stopLoad = false;
    /**
     * Sent to the server as "count". It starts at 0, goes up before each next-page request and
     * goes back down when that request fails, so the next attempt asks for the same page.
     */
    private int page = 0;
    private EditText searchBox;
    private String allDirectFriNum, newDirectFriNum;  //总的直属下级会员人数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indirectfri);
        mLoginUserModel = UserLoginModel.getInstance();
        initView();
        getSelectByParentId();
    }

    /**
     * 搜索监听
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Keeps rows whose realName or phone contains the typed text, case-sensitively.
                // For example, "138" keeps a row with phone "13800001111".
                if (searchBox.getText() != null && searchBox.getText().toString().length() > 0) {
                    mIndirectfriListModel.clear();
                    String searchBoxText = searchBox.getText().toString();
                    for (int i = 0; i < cacheIndirectfriListModel.size(); i++) {
                        if (cacheIndirectfriListModel.get(i).getRealName() != null && cacheIndirectfriListModel.get(i).getRealName().indexOf(searchBoxText) > -1
                                ||
                                cacheIndirectfriListModel.get(i).getPhone() != null && cacheIndirectfriListModel.get(i).getPhone().indexOf(searchBoxText) > -1) {
                            mIndirectfriListModel.add(cacheIndirectfriListModel.get(i));
                        }
                    }
                    // While the list is filtered, new pages are not requested. Rows already cached
                    // still take part in the filter.
                    stopLoad = true;    //当数据过滤时 停止加载下一页
                } else {
                    stopLoad = false; //当数据还原时 启用加载下一页
                    mIndirectfriListModel.clear();
                    // An empty search box restores the full cached list.
                    mIndirectfriListModel.addAll(cacheIndirectfriListModel);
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


    /**
     * 组件初始化
     */
    private void initView() {
        findViewById(R.id.returndescend).setOnClickListener(this);
        searchBox = (EditText) findViewById(R.id.searchbox);
        searchBox.addTextChangedListener(searchWatcher);
        // Totals passed in by the launching screen. Each label is filled in only when its extra is
        // present and non-empty.
        allDirectFriNum = getIntent().getStringExtra("allfrinum");
        newDirectFriNum = getIntent().getStringExtra("newfrinum");
        if (allDirectFriNum != null && allDirectFriNum.length() > 0) {
            TextView allFriNum = (TextView) findViewById(R.id.allfrinum);
            allFriNum.setText(allDirectFriNum);
        }
        if (newDirectFriNum != null && newDirectFriNum.length() > 0) {
            TextView newdirectfrinum = (TextView) findViewById(R.id.newdirectfrinum);
            newdirectfrinum.setText("今日新增 " + newDirectFriNum + " 人");
        }
        //下拉刷新
        srl_appliances = (SwipeRefreshLayout) findViewById(R.id.srl_appliances);
        srl_appliances.setOnRefreshListener(this);
        srl_appliances.setColorSchemeResources(R.color.colorRed,
                R.color.colorCambridgeRed,
                R.color.colorRed,
                R.color.colorDarkRed);

        indirectFriAppliances = (RecyclerView) findViewById(R.id.indirectfri_appliances);
        //设置为瀑布流布局
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        indirectFriAppliances.setLayoutManager(mStaggeredGridLayoutManager);
    }


    private SwipeRefreshLayout srl_appliances;
    /**
     * Stops the refresh spinner, redraws the current rows and scrolls back to the first item.
     */
    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            srl_appliances.setRefreshing(false);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            indirectFriAppliances.scrollToPosition(0);
        }
    };

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh sends no request. It only runs mRefresh after 2000 ms on the main
        // thread.
        mHandler.postDelayed(mRefresh, 2000);
    }


    /**
     * 获取交易流水
     */
    private void getSelectByParentId() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        // Page index taken from the page field. Type is always "1".
        params.put("count", String.valueOf(page));
        params.put("type", "1");

        mMyOkhttp.post()
                .url("http://fxapp.example/payment_union/FxTransaction/selectAll.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSelectByParentId(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if (mAdapter != null) {
                            // The adapter exists only after a first successful load, so this
                            // rollback applies to failed load-more requests. A failed first
                            // request leaves page at 0.
                            page--;
                            mAdapter.loadMoreFail();
                        }
                        findViewById(R.id.loadingll).setVisibility(View.GONE);
                        Toast.makeText(IndirectfriActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 解析
     *
     * @param response
     */
    private void setSelectByParentId(JSONObject response) {
        try {
            Gson gson = new Gson();
            IndirectfriModel mIndirectfriModel = gson.fromJson(response.toString(), IndirectfriModel.class);
            // Rows are used only when msg is "1" and data is not null. Any other reply shows the
            // empty-data image.
            if ("1".equals(mIndirectfriModel.getMsg()) && mIndirectfriModel.getData() != null) {
                // New rows go into the cache first, so a search filter that is re-run sees them.
                cacheIndirectfriListModel.addAll(mIndirectfriModel.getData());
                if (searchBox.getText().length() > 0) {
                    // Re-runs the filter over the whole cache, including the new page. The
                    // arguments are dummies because the watcher reads searchBox directly.
                    searchWatcher.onTextChanged(searchBox.getText(), 0, 0, 0);
                } else {
                    mIndirectfriListModel.addAll(mIndirectfriModel.getData());
                }
                if (mAdapter == null) {
                    // The adapter is created only on the first response that yields rows. If that
                    // response is empty, the empty-data image is shown and mAdapter stays null, so
                    // no load-more listener is ever attached.
                    if (cacheIndirectfriListModel.size() > 0) {
                        mAdapter = new IndirectfriAdapter(R.layout.item_indirectfri, mIndirectfriListModel);
                        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                // Waits 1000 ms, ends the load-more indicator, then requests the
                                // next page unless stopLoad is set.
                                indirectFriAppliances.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.loadMoreComplete();
                                        if (!stopLoad) {
                                            page++;
                                            getSelectByParentId();
                                        }
                                    }
                                }, 1000);
                            }
                        }, indirectFriAppliances);

                        indirectFriAppliances.setAdapter(mAdapter);
                        indirectFriAppliances.setItemAnimator(new DefaultItemAnimator());
                        // Added only here, once, when the adapter is first created, so the spacing
                        // decoration is never stacked.
                        indirectFriAppliances.addItemDecoration(new SpacesItemDecoration(1));

                        findViewById(R.id.loadingll).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                        findViewById(R.id.loadingll).setVisibility(View.GONE);
                    }
                } else {
                    // Later pages are already in the displayed list or were filtered into it, so a
                    // redraw is enough.
                    if (cacheIndirectfriListModel.size() > 0) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // An empty page means nothing more is left. Paging stops and the adapter shows
                    // its end-of-list state.
                    if (mIndirectfriModel.getData().size() == 0) {   //当没有数据时停止加载下一页
                        stopLoad = true;
                        mAdapter.loadMoreEnd();
                    }
                }
            } else {
                findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                findViewById(R.id.loadingll).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            findViewById(R.id.loadingll).setVisibility(View.GONE);
            Toast.makeText(IndirectfriActivity.this, "数据加载失败,请稍后再试！", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        // The back control closes this screen.
        if (v.getId() == R.id.returndescend) {
            finish();
        }
    }
}
