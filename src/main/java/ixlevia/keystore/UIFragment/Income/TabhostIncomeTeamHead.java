/*
 * A header view that pages through twelve months of team income, ending with the current month.
 * The constructor inflates the layout and builds "yyyy-MM" titles, then hands them with the
 * supplied FragmentManager to IncomeTeamDataAdapter. updataView rebuilds the pager from the same
 * titles.
 */
package ixlevia.keystore.UIFragment.Income;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import ixlevia.keystore.Adapter.IncomeTeamDataAdapter;
import ixlevia.keystore.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TabhostIncomeTeamHead extends FrameLayout {
    private static final String TAG = "ViewIncomeMyself";
    protected View mView;
    protected Context mContext;
    private ViewPager vp_content;
    private FragmentManager fm;
    private List<String> mTitleArray = new ArrayList<>();

    public TabhostIncomeTeamHead(Context context, FragmentManager fragmentManager) {
        super(context);
        fm = fragmentManager;
        mView = inflate(getContext(), R.layout.tabhost_incometeamhead, this);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        Date date = new Date(System.currentTimeMillis());
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);
        // The calendar steps back twelve months, then forward one month before each title is
        // added. The list therefore runs from eleven months ago to the current month, oldest
        // first.
        rightNow.add(Calendar.MONTH, -12);
        for (int i = 0; i < 12; i++) {
            rightNow.add(Calendar.MONTH, 1);
            mTitleArray.add(simpleDateFormat.format(rightNow.getTime()));
        }
        initTabViewPager();
    }

    private void initTabViewPager() {
        IncomeTeamDataAdapter fragmentAdapter = new IncomeTeamDataAdapter(fm, mTitleArray);
        vp_content.setAdapter(fragmentAdapter);
        // size() is one past the last index. ViewPager clamps it to the last page, so the pager
        // opens on the current month.
        vp_content.setCurrentItem(mTitleArray.size());
    }

    public void updataView() {
        // Existing child views are removed before a fresh adapter is attached with the same
        // titles.
        vp_content.removeAllViewsInLayout();
        initTabViewPager();
    }
}
