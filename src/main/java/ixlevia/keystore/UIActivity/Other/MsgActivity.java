/*
 * Message centre with four tabs holding income, deal, system and activity notices for the
 * logged-in user. On start it reads the user's stored messages, then chains two POST requests: the
 * activity list first, then new messages. setMsg merges the new messages with the stored ones,
 * saves them and splits them by type before the tabs, pager and badges are built. The tab
 * fragments read the per-type lists through the public getters and report deletions through
 * deleteMsg, while TabLayout and ViewPager are kept in step through onTabSelected and a
 * page-change listener.
 */
package ixlevia.keystore.UIActivity.Other;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.MsgPagerAdapter;
import ixlevia.keystore.DataBase.DataHelper.MsgHelper;
import ixlevia.keystore.DataBase.DataModel.InterFace.MsgModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.SelectPopularListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.SelectPopularModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.SystemNewsModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIFragment.Msg.TabhostDealMsg;
import ixlevia.keystore.UIFragment.Msg.TabhostIncomeMsg;
import ixlevia.keystore.UIFragment.Msg.TabhostSysMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

/**
 * The three fragment callback interfaces let each tab ask this activity to remove a message.
 */
public class MsgActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, TabhostDealMsg.MsgCallback
        , TabhostIncomeMsg.MsgCallback, TabhostSysMsg.MsgCallback {
    private final static String TAG = "MsgActivity";
    private TabLayout tab_title;
    private ViewPager vp_content;
    private ArrayList<String> mTitleArray = new ArrayList<>();
    /**
     * Tab icons, indexed in the same order as mTitleArray.
     */
    private int[] mSelectArray = new int[]{R.drawable.activity_msg_incomemsg, R.drawable.activity_msg_dealmsg, R.drawable.activity_msg_sysmsg, R.drawable.activity_msg_activatemsg};
    /**
     * Badge counts per tab: indexes 0 (income), 1 (deal) and 2 (system) come from the latest
     * server batch, and index 3 holds the number of activity items.
     */
    private int[] mGetCount = new int[4];
    private MsgHelper mMsgHelper;
    private PromptDialog promptDialog;
    private ArrayList<SelectPopularListModel> mSelectPopularListModel = new ArrayList<>();
    /**
     * All messages for the user, with stored ones first and new server ones appended; the per-type
     * lists below are split from it.
     */
    private ArrayList<SystemNewsModel> mTransactionNewsModel = new ArrayList<>();
    private ArrayList<SystemNewsModel> mIncomeNews = new ArrayList<>();
    private ArrayList<SystemNewsModel> mDealNews = new ArrayList<>();
    private ArrayList<SystemNewsModel> mSysNews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        // Without a user id the page closes before any view setup or request, and the return keeps
        // initView from running.
        if (!StringTool.isNotNull(UserLoginModel.getInstance().getId())) {
            finish();
            return;
        }
        initView();
        // The dialog stays up until the second request succeeds, or is replaced by an error when a
        // request fails.
        promptDialog.showLoading("加载中...");
        getSelectPopular();
    }

    private void initView() {
        mMsgHelper = MsgHelper.getInstance(this, 2);
        mMsgHelper.openWriteLink();
        // Stored messages are loaded before any request so that setMsg can drop server messages
        // already kept locally.
        mTransactionNewsModel.addAll(mMsgHelper.query("userId=" + UserLoginModel.getInstance().getId()));
        mMsgHelper.closeLink();
        findViewById(R.id.returndescend).setOnClickListener(this);
        // The dialog is created here, so initView has to run before showLoading in onCreate.
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(50);
        tab_title = (TabLayout) findViewById(R.id.tab_title);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        // The order of these titles fixes each tab's index, which mSelectArray, mGetCount and the
        // "index" extra all rely on.
        mTitleArray.add("收入通知");
        mTitleArray.add("交易通知");
        mTitleArray.add("系统通知");
        mTitleArray.add("活动通知");
    }

    /**
     * Returns the list itself, so a fragment holding it sees entries added later.
     */
    public ArrayList<SystemNewsModel> getmIncomeNews() {
        return mIncomeNews;
    }

    public ArrayList<SystemNewsModel> getmDealNews() {
        return mDealNews;
    }

    public ArrayList<SystemNewsModel> getmSysNews() {
        return mSysNews;
    }

    public ArrayList<SelectPopularListModel> getmSelectPopularListModel() {
        return mSelectPopularListModel;
    }

    @Override
    public void deleteMsg(int id) {
        mMsgHelper.openWriteLink();
        mMsgHelper.delete("uid=" + id);
        mMsgHelper.closeLink();
        for (int i = 0; i < mTransactionNewsModel.size(); i++) {
            if (mTransactionNewsModel.get(i).getId() == id) {
                mTransactionNewsModel.remove(i);
            }
        }
    }

    @Override
    public void onClick(View viewid) {
        switch (viewid.getId()) {
            case R.id.returndescend:
                finish();
                break;
        }
    }

    private void initTabLayout() {
        for (int i = 0; i < mTitleArray.size(); i++) {
            tab_title.addTab(tab_title.newTab().setText(mTitleArray.get(i)));
        }
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first added tab does not reach onTabSelected.
        tab_title.setOnTabSelectedListener(this);
    }

    private void initTabViewPager() {
        MsgPagerAdapter adapter = new MsgPagerAdapter(getSupportFragmentManager(), mTitleArray);
        vp_content.setAdapter(adapter);
        // Swiping a page selects its tab, and onTabSelected moves the pager when a tab is tapped,
        // so both stay in step.
        vp_content.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tab_title.getTabAt(position).select();
            }
        });
    }

    /**
     * Splits the combined list by type: 0 goes to system, 1 to income and 2 to deal, and any other
     * type lands in no tab. The lists are appended to without being cleared, so this must run only
     * once per load.
     */
    private void TransactionNews() {
        for (int i = 0; i < mTransactionNewsModel.size(); i++) {
            if (mTransactionNewsModel.get(i).getType() == 0) {
                mSysNews.add(mTransactionNewsModel.get(i));
            } else if (mTransactionNewsModel.get(i).getType() == 1) {
                mIncomeNews.add(mTransactionNewsModel.get(i));
            } else if (mTransactionNewsModel.get(i).getType() == 2) {
                mDealNews.add(mTransactionNewsModel.get(i));
            }
        }
        // The activity badge is the size of the list filled by setSelectPopular.
        mGetCount[3] = mSelectPopularListModel.size();
    }

    /**
     * Counts only the batch passed in; for example, types 1, 1, 0 give the income badge 2, deal 0
     * and system 1.
     */
    private void TransactionNewsNumb(ArrayList<SystemNewsModel> catchTransactionNewsModel) {
        int mSysNewsNumb = 0;
        int mIncomeNewsNumb = 0;
        int mDealNewsNumb = 0;
        for (int i = 0; i < catchTransactionNewsModel.size(); i++) {
            if (catchTransactionNewsModel.get(i).getType() == 0) {
                mSysNewsNumb++;
            } else if (catchTransactionNewsModel.get(i).getType() == 1) {
                mIncomeNewsNumb++;
            } else if (catchTransactionNewsModel.get(i).getType() == 2) {
                mDealNewsNumb++;
            }
        }
        mGetCount[0] = mIncomeNewsNumb;
        mGetCount[1] = mDealNewsNumb;
        mGetCount[2] = mSysNewsNumb;
    }

    private void getSelectPopular() {
        Map<String, String> params = new HashMap<>();
        params.put("oBrandId", String.valueOf(UserLoginModel.getInstance().getoBrandId()));
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://fxapp.example/payment_union/appDynamic/selectPopular.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Success always goes on to setSelectPopular, which starts the second
                        // request.
                        setSelectPopular(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // On failure only the error is shown; getMsg is never called, so the tabs
                        // are not built.
                        promptDialog.showError("请求超时,请稍后再试！" + statusCode);
                    }
                });
    }


    private void setSelectPopular(JSONObject response) {
        try {
            // The list is replaced only when msg is "1" and data is non-empty; otherwise it keeps
            // what it had, which is empty on first load.
            if (response.getString("msg").equals("1") && StringTool.isNotNull(response.getString("data"))) {
                Gson gson = new Gson();
                SelectPopularModel mSelectPopularModel = gson.fromJson(response.getString("data"), SelectPopularModel.class);
                mSelectPopularListModel.clear();
                mSelectPopularListModel.addAll(mSelectPopularModel.getAppDynamics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits outside the try block, so the message request runs even when parsing the
        // activity list failed.
        getMsg();
    }

    private void getMsg() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserLoginModel.getInstance().getId());
        params.put("oBrandId", String.valueOf(UserLoginModel.getInstance().getoBrandId()));
        params.put("remakes", "0");
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://fxapp.example/payment_union/ZhNews/findNew.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Closes the loading dialog before the UI is built from the response.
                        promptDialog.dismiss();
                        setMsg(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("请求超时,请稍后再试！" + statusCode);
                    }
                });
    }

    private void setMsg(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                MsgModel mMsgModel = gson.fromJson(response.toString(), MsgModel.class);
                // Counting happens before duplicates are removed, so the badges include messages
                // already stored locally.
                TransactionNewsNumb(mMsgModel.getData());
                if (mMsgModel.getData().size() > 0) {
                    // drop messages that are already stored locally
                    for (int i = 0; i < mTransactionNewsModel.size(); i++) {
                        for (int i2 = 0; i2 < mMsgModel.getData().size(); i2++) {
                            if (mMsgModel.getData().get(i2).getId() == mTransactionNewsModel.get(i).getId()) {
                                mMsgModel.getData().remove(i2);
                                // Steps back so the element shifted into slot i2 by the removal is
                                // compared too.
                                i2--;
                            }
                        }
                    }
                    // Only messages not yet stored are written.
                    mMsgHelper.openWriteLink();
                    mMsgHelper.insert(mMsgModel.getData());
                    mMsgHelper.closeLink();
                }
                mTransactionNewsModel.addAll(mMsgModel.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A separate try block, so the tabs are still built from stored messages when the response
        // could not be parsed.
        try {
            TransactionNews();
            initTabLayout();
            initTabViewPager();
            setUpTabBadge();
            // Opens the tab given by the "index" extra, which defaults to 0 (income). Selecting
            // another tab turns tab 0 gray and the chosen tab red through the listeners.
            tab_title.getTabAt(getIntent().getIntExtra("index", 0)).select();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives each tab a custom view with its title, icon and count, and a zero count hides the
     * badge. Tab 0 starts red because it is the tab selected when the tabs were added.
     */
    private void setUpTabBadge() {
        for (int i = 0; i < mTitleArray.size(); i++) {
            TabLayout.Tab tab = tab_title.getTabAt(i);
            if (tab != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.tab_title_layout, null);
                ((TextView) view.findViewById(R.id.msgnum)).setText(String.valueOf(mGetCount[i]));
                ((TextView) view.findViewById(R.id.tv_title)).setText(mTitleArray.get(i));
                ((TextView) view.findViewById(R.id.tv_title)).setTextSize(10);
                if (mGetCount[i] == 0) {
                    view.findViewById(R.id.msgnum).setVisibility(View.GONE);
                }
                if (i == 0) {
                    ((TextView) view.findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.colorRed));
                }
                ((AppCompatImageView) view.findViewById(R.id.tabicon)).setImageResource(mSelectArray[i]);
                tab.setCustomView(view);
            }
        }
    }

    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void onTabUnselected(TabLayout.Tab tab) {
        // Leaving a tab grays its title and hides its badge for good, since nothing shows the
        // badge again.
        if (tab != null) {
            try {
                View view = tab.getCustomView();
                ((TextView) view.findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.colorGray));
                view.findViewById(R.id.msgnum).setVisibility(View.GONE);
                tab.setCustomView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onTabSelected(TabLayout.Tab tab) {
        try {
            if (tab != null) {
                View view = tab.getCustomView();
                // A tab without the custom view from setUpTabBadge returns here, before the pager
                // is moved.
                if (view == null) {
                    return;
                }
                ((TextView) view.findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.colorRed));
                tab.setCustomView(view);
            }
            // Moves the pager to the chosen tab, completing the two-way sync with the page-change
            // listener.
            vp_content.setCurrentItem(tab.getPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
