/*
 * Shows one record's transaction details as a ViewPager with a page for each of the last twelve
 * months, oldest first. The record's psamId, name and price arrive in the launching intent. The
 * name and the formatted price fill the header, and getPsamId exposes the id to other code.
 * initView must run before initTabViewPager, because it fills the month titles and finds the pager
 * that the adapter is attached to.
 */
package ixlevia.keystore.UIActivity.Business;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import ixlevia.keystore.Adapter.BusinessInfoDetailsPageAdapter;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BusinessInfoDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "BusinessInfoDetailsActivity";
    private ViewPager vp_content;
    private List<String> mTitleArray = new ArrayList<>();
    private String psamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businessinfo_details);
        //初始化
        initView();
        initTabViewPager();
    }

    public String getPsamId() {
        return psamId;
    }

    private void initView() {
        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM");//设置日期格式
        Date date = new Date(System.currentTimeMillis());
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);
        // Stepping back twelve months and then forward one month before each format gives the
        // eleven previous months plus the current one. For example, if now is month M, the titles
        // run from M-11 up to M.
        rightNow.add(Calendar.MONTH, -12);

        //生成最近12个月（含本月）的标题
        for (int i = 0; i < 12; i++) {
            rightNow.add(Calendar.MONTH, 1);
            mTitleArray.add(simpleDateFormat.format(rightNow.getTime()));
        }

        vp_content = (ViewPager) findViewById(R.id.vp_content);
        findViewById(R.id.returndescend).setOnClickListener(this);


        psamId = getIntent().getStringExtra("psamId");
        if (psamId == null) finish();
        ((TextView) findViewById(R.id.nametext)).setText(getIntent().getStringExtra("name") + "交易详情");
        ((TextView) findViewById(R.id.allprice)).setText(StringTool.changePriceText(getIntent().getStringExtra("price")));
    }

    /**
     * 初始化按月份显示的viewpager
     */
    private void initTabViewPager() {
        BusinessInfoDetailsPageAdapter adapter = new BusinessInfoDetailsPageAdapter(getSupportFragmentManager(), mTitleArray);
        vp_content.setAdapter(adapter);
        // ViewPager clamps an index past the end to the last page, so the pager opens on the
        // current month.
        vp_content.setCurrentItem(mTitleArray.size());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
        }
    }
}
