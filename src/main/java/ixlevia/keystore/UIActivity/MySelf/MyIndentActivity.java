/*
 * Shows the logged-in user's orders in five tabs (all, waiting payment, paid, waiting shipment,
 * shipped) and lets the search box filter them by order number. onCreate runs initView, shows a
 * loading dialog and calls getAllIndent, which posts the user id to the server. setAllIndent
 * parses the reply and refills two lists: a full snapshot and a visible copy.
 * traverseAllIndentListModel splits the visible copy by status into four bucket lists, and then
 * the tabs and pager adapter are rebuilt. Public getters and isRefresh() expose the lists and a
 * rebuild counter to other code, and refreshAdapter, one of the implemented callbacks, fetches
 * everything again.
 */
package ixlevia.keystore.UIActivity.MySelf;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.MyIndentsAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.MyIndentListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.MyIndentModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.UIFragment.MyIndent.TabhostMyIndentAll;
import ixlevia.keystore.UIFragment.MyIndent.TabhostMyIndentWaitPay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

public class MyIndentActivity extends AppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener, TabhostMyIndentAll.MyIndentCallback, TabhostMyIndentWaitPay.MyIndentWaitPayCallback {
    private static final String TAG = "MyIndentActivity";

    /**
     * Visible list: the full snapshot or a search-filtered subset of it. The four status buckets
     * are always split from this list.
     */
    private ArrayList<MyIndentListModel> mMyIndentListModel = new ArrayList<>();        /* 全部订单数集,用于搜索的*/
    /**
     * Snapshot of every entry from the last successful fetch. It is never filtered, so each search
     * starts again from it.
     */
    private ArrayList<MyIndentListModel> catchMyIndentListModel = new ArrayList<>();            /* 全部订单数集*/
    /**
     * Status buckets. traverseAllIndentListModel clears and refills them after every fetch or
     * search change.
     */
    private ArrayList<MyIndentListModel> mMyIndentListWaitPay = new ArrayList<>();
    private ArrayList<MyIndentListModel> mMyIndentListWaitSend = new ArrayList<>();
    private ArrayList<MyIndentListModel> mMyIndentListPayed = new ArrayList<>();
    private ArrayList<MyIndentListModel> mMyIndentListSended = new ArrayList<>();

    /**
     * Shared HTTP client from the application singleton; each request is tagged with this
     * activity.
     */
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    private TabLayout tab_title;
    private ViewPager vp_content;

    private UserLoginModel mLoginUserModel;

    private EditText searchBox;
    private ArrayList<String> mTitleArray = new ArrayList<>();
    private PromptDialog promptDialog;

    /**
     * Grows by one on each rebuild, whether from a fetch or a search keystroke, and is read
     * through isRefresh().
     */
    private int isRefresh = 0;      /*   刷新策略  */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myindent);
        // Must be set before getAllIndent, because the request reads the user id from it.
        mLoginUserModel = UserLoginModel.getInstance();
        // initView creates promptDialog and finds tab_title. Both are used by showLoading below
        // and by the response handling, so it must run first.
        initView();
        promptDialog.showLoading("正在加载...");
        getAllIndent();
    }

    /**
     * Sends one POST with the user id. A reply goes to setAllIndent, which closes the loading
     * dialog itself; a failed request closes it here and shows a timeout toast.
     */
    private void getAllIndent() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        mMyOkhttp.post()
                .url("http://fxapp.shop.example/payment_union/ZhPosReceive/findPosReceve.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setAllIndent(response);

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.dismiss();
                        Toast.makeText(MyIndentActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Callback entry for the tab pages: fetches again without opening the loading dialog, then
     * rebuilds through setAllIndent.
     */
    @Override
    public void refreshAdapter() {
        getAllIndent();
    }

    /**
     * Only a "msg" of "1" counts as success. Any other value just closes the dialog with no
     * message. Any exception, such as a missing key, bad JSON or a null list, is caught and
     * reported with a data-error toast.
     */
    private void setAllIndent(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                MyIndentModel mMyIndentModel = gson.fromJson(response.getString("data"), MyIndentModel.class);
                // Both lists are cleared before they are refilled, so repeated refreshes do not
                // add duplicates.
                mMyIndentListModel.clear();
                catchMyIndentListModel.clear();
                /** FIXME
                 * 礼包余额
                 * */
                if(mMyIndentModel.getActiveCount() >0){
                    MyIndentListModel freeMyIndentListModel = new MyIndentListModel();
                    MyIndentListModel freeCntMyIndentListModel = new MyIndentListModel();
                    ArrayList<MyIndentListModel> mPosReceive = new ArrayList<>();
                    freeCntMyIndentListModel.setRemarks("礼包余额");
                    freeCntMyIndentListModel.setRemarksOne("http://203.0.113.10:8888/group1/M00/02/4E/enL4nFzGYF-ACXdLAABMrQS28L4419.png");
                    freeCntMyIndentListModel.setRemarksTwo(String.valueOf(mMyIndentModel.getActiveCount()));
                    mPosReceive.add(freeCntMyIndentListModel);
                    freeMyIndentListModel.setId(-1);
                    freeMyIndentListModel.setPosReceive(mPosReceive);
                    freeMyIndentListModel.setStatus(3);
                    freeMyIndentListModel.setTypeNum("礼包余额/" + mMyIndentModel.getActiveCount());

                    mMyIndentListModel.add(freeMyIndentListModel);
                    catchMyIndentListModel.add(freeMyIndentListModel);
                }
                /** FIXME
                 * 全部订单生产
                 * */
                mMyIndentListModel.addAll(mMyIndentModel.getLists());
                catchMyIndentListModel.addAll(mMyIndentModel.getLists());
                isRefresh++;
                /** FIXME
                 *  生产 各种订单
                 * */
                traverseAllIndentListModel(mMyIndentListModel);
                // Tabs are removed first because initTabLayout only appends. Without the removal,
                // each refresh would add five more tabs.
                tab_title.removeAllTabs();
                initTabLayout();
                initTabViewPager();
                // Goes back to the "all" tab. Index 0 exists because initTabLayout has just added
                // five tabs.
                tab_title.getTabAt(0).select();
                promptDialog.dismiss();
            } else {
                promptDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.dismiss();
            Toast.makeText(MyIndentActivity.this, "数据异常,请稍后再试！", Toast.LENGTH_SHORT).show();
        }
    }


    public ArrayList<MyIndentListModel> getmMyIndentListModel() {
        return mMyIndentListModel;
    }

    public ArrayList<MyIndentListModel> getmMyIndentListWaitPay() {
        return mMyIndentListWaitPay;
    }

    public ArrayList<MyIndentListModel> getmMyIndentListWaitSend() {
        return mMyIndentListWaitSend;
    }

    public ArrayList<MyIndentListModel> getmMyIndentListPayed() {
        return mMyIndentListPayed;
    }

    public ArrayList<MyIndentListModel> getmMyIndentListSended() {
        return mMyIndentListSended;
    }

    /**
     * Clears the four buckets and sorts entries by status, keeping their order. Example: statuses
     * [3, 2, 2, 7] give one paid entry and two waiting-payment entries, while status 7 appears
     * only in the "all" list.
     */
    private void traverseAllIndentListModel(ArrayList<MyIndentListModel> mMyIndentListAll) {
        mMyIndentListWaitPay.clear();
        mMyIndentListSended.clear();
        mMyIndentListWaitSend.clear();
        mMyIndentListPayed.clear();

        for (int i = 0; i < mMyIndentListAll.size(); i++) {
            if (mMyIndentListAll.get(i).getStatus() == 2) {             // 待付款
                mMyIndentListWaitPay.add(mMyIndentListAll.get(i));
            } else if (mMyIndentListAll.get(i).getStatus() == 1) {      // 已发货
                mMyIndentListSended.add(mMyIndentListAll.get(i));
            } else if (mMyIndentListAll.get(i).getStatus() == 0) {      // 待发货
                mMyIndentListWaitSend.add(mMyIndentListAll.get(i));
            } else if (mMyIndentListAll.get(i).getStatus() == 3) {      // 已付款
                mMyIndentListPayed.add(mMyIndentListAll.get(i));
            }
        }
    }

    /**
     * The order of the titles sets the tab indices: 0 all, 1 waiting payment, 2 paid, 3 waiting
     * shipment, 4 shipped.
     */
    private void initView() {
        searchBox = (EditText) findViewById(R.id.searchbox);
        searchBox.addTextChangedListener(searchWatcher);

        findViewById(R.id.returndescend).setOnClickListener(this);
        tab_title = (TabLayout) findViewById(R.id.tab_title);
        vp_content = (ViewPager) findViewById(R.id.vp_content);


        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(1000);

        mTitleArray.add("全部");
        mTitleArray.add("待付款");
        mTitleArray.add("已付款");
        mTitleArray.add("待发货");
        mTitleArray.add("已发货");

    }


    /**
     * Filters again on every text change, rebuilding the buckets, the tabs and the pager each
     * time.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // For non-empty text, keeps snapshot entries whose order number contains the text
                // anywhere and skips entries with no order number. Example: "12" matches "A1234".
                // Empty text restores the whole snapshot.
                if (searchBox.getText() != null && searchBox.getText().toString().length() > 0) {
                    mMyIndentListModel.clear();
                    String searchBoxText = searchBox.getText().toString();
                    for (int i = 0; i < catchMyIndentListModel.size(); i++) {
                        if (catchMyIndentListModel.get(i).getOrderNumber() != null && catchMyIndentListModel.get(i).getOrderNumber().indexOf(searchBoxText) > -1) {
                            mMyIndentListModel.add(catchMyIndentListModel.get(i));
                        }
                    }
                } else {
                    mMyIndentListModel.clear();
                    mMyIndentListModel.addAll(catchMyIndentListModel);
                }
                isRefresh++;
                traverseAllIndentListModel(mMyIndentListModel);
                tab_title.removeAllTabs();
                initTabLayout();
                // Clears the pager's current views before a new adapter is attached. Any exception
                // during the rebuild is only printed.
                vp_content.removeAllViewsInLayout();
                initTabViewPager();
                tab_title.getTabAt(0).select();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
        }
    }

    public int isRefresh() {
        return isRefresh;
    }

    /**
     * Adds one tab per title and sets this activity as the tab listener again on each rebuild.
     */
    private void initTabLayout() {
        for (int i = 0; i < mTitleArray.size(); i++) {
            tab_title.addTab(tab_title.newTab().setText(mTitleArray.get(i)));
        }
        tab_title.setOnTabSelectedListener(this);
    }

    /**
     * A new adapter is made on each rebuild from the same title list. The pages read their data
     * from this activity's lists.
     */
    private void initTabViewPager() {

        MyIndentsAdapter adapter = new MyIndentsAdapter(getSupportFragmentManager(), mTitleArray);
        vp_content.setAdapter(adapter);
        // Swiping the pager selects the matching tab; onTabSelected handles the opposite
        // direction.
        vp_content.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tab_title.getTabAt(position).select();
            }
        });

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tapping a tab moves the pager to the same index.
        vp_content.setCurrentItem(tab.getPosition());
    }
}
