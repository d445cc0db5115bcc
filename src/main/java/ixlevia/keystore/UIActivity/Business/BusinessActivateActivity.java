/*
 * Shows a two-tab screen of activated merchants for the logged-in user. onCreate builds the views,
 * then posts the user id and waits for the reply. Only a reply with msg "1" and non-null data
 * fills mBusinessInfoListModel, creates the tabs and pager, and jumps to the tab picked by the
 * caller's "type" extra. Any other reply, and any exception while parsing, swaps the loading area
 * for the empty-data image. Tab and page selection are kept in step by two listeners that are
 * attached only after the data arrives.
 */
package ixlevia.keystore.UIActivity.Business;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.BusinessActivatePageAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessInfoListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessInfoModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 激活商户页
 *
 */
public class BusinessActivateActivity extends AppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    private static final String TAG = "BusinessActivateActivity";

    private UserLoginModel mLoginUserModel;
    /**
     * Filled from the reply and counted for the total label; the public getter hands out this same
     * list.
     */
    private ArrayList<BusinessInfoListModel> mBusinessInfoListModel = new ArrayList<>();

    private TabLayout tab_title;
    private ViewPager vp_content;

    private List<String> mTitleArray = new ArrayList<>();

    private int type = 0;//0:今日激活商户 1：累计激活商户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businessactivate);
        mLoginUserModel = UserLoginModel.getInstance();

        initView();
        // Must come after initView, because the reply handler uses tab_title, vp_content and
        // mTitleArray, which initView sets up.
        getSelectPosInformation();

    }

    public ArrayList<BusinessInfoListModel> getmBusinessInfoListModel() {
        return mBusinessInfoListModel;
    }

    private void getSelectPosInformation() {

        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());

        // The reply comes back through the handler below; a failure only shows a toast, so the
        // loading area stays visible.
        SampleApplication.getInstance().getMyOkHttp()
                .post()
                .url("http://api.example/payment_union/ZhPsam/selectByPsamDetails.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSelectPosInformation(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(BusinessActivateActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setSelectPosInformation(JSONObject response) {

        try {
            Gson gson = new Gson();
            BusinessInfoModel businessInfoModel = gson.fromJson(response.toString(), BusinessInfoModel.class);
            // msg "1" marks success; a null msg makes equals throw, and the catch then shows the
            // empty image.
            if (businessInfoModel.getMsg().equals("1") && businessInfoModel.getData() != null) {
                // addAll appends, so the list holds only this reply's data because the request is
                // sent once, from onCreate.
                mBusinessInfoListModel.addAll(businessInfoModel.getData());
                initTabLayout();
                initTabViewPager();
                // type indexes the two titles, so it is 0 or 1. With 0, the first tab, already
                // selected when it was added, is reselected and the pager stays on page 0. With 1,
                // onTabSelected fires and moves the pager.
                tab_title.getTabAt(type).select();
                ((TextView) findViewById(R.id.allnumber)).setText(String.valueOf(mBusinessInfoListModel.size()));
                findViewById(R.id.loadingll).setVisibility(View.GONE);
            } else {
                findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                findViewById(R.id.loadingll).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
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

    private void initView() {

        // Falls back to 0 (today) when the starting Intent carries no "type" extra.
        type = getIntent().getIntExtra("type", 0);

        findViewById(R.id.returndescend).setOnClickListener(this);

        // The order of these titles fixes the tab positions, and with them the meaning of type:
        // position 0 is today and position 1 is cumulative.
        mTitleArray.add("今日激活商户");
        mTitleArray.add("累计激活商户");

        tab_title = (TabLayout) findViewById(R.id.tab_title);
        vp_content = (ViewPager) findViewById(R.id.vp_content);

    }


    private void initTabLayout() {

        // One tab per title, so the tab count matches the page count of the adapter built from the
        // same list.
        for (int i = 0; i < mTitleArray.size(); i++) {
            tab_title.addTab(tab_title.newTab().setText(mTitleArray.get(i)));

        }
        // Attached after the tabs are added, so the automatic selection of the first added tab
        // does not reach onTabSelected.
        tab_title.setOnTabSelectedListener(this);
    }


    private void initTabViewPager() {
        BusinessActivatePageAdapter adapter = new BusinessActivatePageAdapter(getSupportFragmentManager(), mTitleArray);
        vp_content.setAdapter(adapter);

        // A page swipe selects the matching tab, and onTabSelected then calls setCurrentItem for
        // the page that is already shown.
        vp_content.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tab_title.getTabAt(position).select();
            }
        });

    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position equals page position because both come from mTitleArray.
        vp_content.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab unselectedTab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }


}
