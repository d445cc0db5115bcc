/*
 * Shows the logged-in user's team-activation screen. It has a header filled from the
 * UserLoginModel singleton and the "allactivate" intent extra, plus a two-tab FragmentTabHost
 * holding TabhostTeamActivateDay and TabhostTeamActivateMonth. onCreate runs initView before
 * setTabhostData because initView reads the "type" extra, which decides the starting tab. initView
 * also resets the shared SelectMonth singleton to the current month for the tab fragments to read.
 * upDateTab restyles the tabs on every tab change, and activity results are forwarded to whichever
 * tab fragment is current.
 */
package ixlevia.keystore.UIActivity.League;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.DataBase.DataModel.StaticModel.SelectMonth;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIFragment.TeamActivate.TabhostTeamActivateDay;
import ixlevia.keystore.UIFragment.TeamActivate.TabhostTeamActivateMonth;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TeamActivateActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "TeamActivateActivity";
    /*下文用于tabhost*/
    private FragmentTabHost mTabHost;
    /*下文用于记录月份*/
    private SelectMonth mSelectMonth;
    /**
     * Read from the "type" intent extra: 1 makes the month tab start selected, and any other value
     * leaves the day tab selected.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teamactivate);
        initView();
        setTabhostData();
    }

    private void initView() {
        type = getIntent().getIntExtra("type", 0);
        findViewById(R.id.returndescend).setOnClickListener(this);
        ((TextView)findViewById(R.id.allactivate)).setText(getIntent().getStringExtra("allactivate") + "人");
        ((TextView)findViewById(R.id.nametext)).setText(UserLoginModel.getInstance().getRealName());
        ((TextView)findViewById(R.id.registTime)).setText(UserLoginModel.getInstance().getRegistTime().substring(0, 10));
        ((TextView)findViewById(R.id.incode)).setText(UserLoginModel.getInstance().getReserveTwo());
        // With a picture value, Glide loads the avatar circle-cropped; with null, the bundled
        // default head image is shown instead.
        if (UserLoginModel.getInstance().getUserPicture() != null) {
            Glide.with(this)
                    .load(UserLoginModel.getInstance().getUserPicture())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into((AppCompatImageView) findViewById(R.id.headimg));
        } else {
            ((AppCompatImageView) findViewById(R.id.headimg)).setImageResource(R.drawable.activity_myself_default_headimg);
        }
        // The realName view is made visible only when StringTool.isNotNull accepts both the
        // BlackNum and Card values; otherwise it keeps its layout visibility.
        if (StringTool.isNotNull(UserLoginModel.getInstance().getBlackNum()) && StringTool.isNotNull(UserLoginModel.getInstance().getCard())){
            findViewById(R.id.realName).setVisibility(View.VISIBLE);
        }
        // SelectMonth is a shared singleton, so this overwrites any month left there earlier; the
        // stored text has the yyyy-MM form.
        mSelectMonth = SelectMonth.getInstance();
        //初始化成当前月
        mSelectMonth.setSelectMonth(new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis())));
    }

    @Override
    public void onClick(View viewid) {
        switch (viewid.getId()) {
            case R.id.returndescend:
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * Walks every tab indicator by child index and restyles its tv_item_tabbar label. The current
     * tab gets #222222 text on stroke_notbotm_w, and every other tab gets #666666 text on
     * radiusbnt_notbotm_g.
     */
    private void upDateTab(FragmentTabHost mTabHost) {
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.tv_item_tabbar);
            if (mTabHost.getCurrentTab() == i) {//选中
                tv.setTextColor(Color.parseColor("#222222"));
                tv.setBackground(getResources().getDrawable(R.drawable.stroke_notbotm_w));

            } else {//不选中
                tv.setTextColor(Color.parseColor("#666666"));
                tv.setBackground(getResources().getDrawable(R.drawable.radiusbnt_notbotm_g));

            }
        }
    }

    private void setTabhostData() {
        /**
         * 设定tabhost各种属性
         */
        Bundle bundle = new Bundle();
        // Both tab fragments receive this same argument bundle, tagged with this activity's name.
        bundle.putString("tag", "TeamActivateActivity");

        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // The addTab order fixes the indices used by setTab and the type check: 0 is the day
        // fragment and 1 the month fragment.
        mTabHost.addTab(getTabView("日维度" + "(0)", R.drawable.stroke_notbotm_w), TabhostTeamActivateDay.class, bundle);
        mTabHost.addTab(getTabView("月维度" + "(0)", R.drawable.radiusbnt_notbotm_g), TabhostTeamActivateMonth.class, bundle);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mTabHost.getTabWidget().getLayoutParams();
        // LayoutParams widths are pixels, so the tab strip is fixed at 550 px whatever the screen
        // density.
        linearParams.width = 550;
        mTabHost.getTabWidget().setLayoutParams(linearParams);
        mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                upDateTab(mTabHost);
            }
        });
        // The change listener only fires on later changes, so the first styling is applied here.
        // When type is 1, the setCurrentTab below changes the index, fires the listener and
        // restyles again.
        upDateTab(mTabHost);
        if (type == 1) {
            mTabHost.setCurrentTab(1);
        }
    }

    /**
     * Public way to switch tabs from outside the tab host; the index follows the addTab order (0
     * day, 1 month).
     */
    public void setTab(int tab) {
        mTabHost.setCurrentTab(tab);
    }

    /**
     * Builds a tab indicator from item_tabbar2 with the given label and starting background. The
     * label text also becomes the tab's tag.
     */
    private TabHost.TabSpec getTabView(String text, int imgId) {
        Drawable drawable = getResources().getDrawable(imgId);
        View item_tabbar = getLayoutInflater().inflate(R.layout.item_tabbar2, null);
        TextView tv_item = item_tabbar.findViewById(R.id.tv_item_tabbar);
        tv_item.setText(text);
        tv_item.setTextSize(14);
        tv_item.setBackground(drawable);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tv_item.getLayoutParams();
        // Each label is 250 px wide, so the two tabs take 500 of the 550 px strip set in
        // setTabhostData.
        linearParams.width = 250;
        tv_item.setLayoutParams(linearParams);
        TabHost.TabSpec spec = mTabHost.newTabSpec(text).setIndicator(item_tabbar);
        return spec;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FragmentTabHost adds each fragment under its tab tag, so the current tab tag finds the
        // visible tab's fragment, which then receives the result.
        Fragment addnewsfm = getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
        addnewsfm.onActivityResult(requestCode, resultCode, data);
    }
}
