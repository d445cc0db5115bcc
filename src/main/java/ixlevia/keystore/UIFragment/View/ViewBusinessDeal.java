/*
 * Hosts a ViewPager of the last twelve calendar months, each page supplied by
 * IncomeBusinessDealAdapter for a "yyyy-MM" title. The pager opens on the current month.
 * updataView rebuilds the adapter.
 */
package ixlevia.keystore.UIFragment.View;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import ixlevia.keystore.Adapter.IncomeBusinessDealAdapter;
import ixlevia.keystore.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ViewBusinessDeal extends FrameLayout {
    private static final String TAG = "ViewBusinessDeal";
    protected Context mContext;
    protected View mView;
    private ViewPager vp_content;
    /**
     * Provided by the caller and handed to each new adapter.
     */
    private FragmentManager fm;
    private List<String> mTitleArray = new ArrayList<>();

    public ViewBusinessDeal(Context context, FragmentManager fm) {
        super(context);
        this.fm = fm;
        mView = inflate(getContext(), R.layout.view_businessdeal, this);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        Date date = new Date(System.currentTimeMillis());
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);
        // Steps back twelve months and then adds one before each title. The list therefore runs
        // from eleven months ago up to the current month, oldest first.
        rightNow.add(Calendar.MONTH, -12);
        for (int i = 0; i < 12; i++) {
            rightNow.add(Calendar.MONTH, 1);
            mTitleArray.add(simpleDateFormat.format(rightNow.getTime()));
        }
        initTabViewPager();

    }

    private void initTabViewPager() {
        IncomeBusinessDealAdapter adapter = new IncomeBusinessDealAdapter(fm, mTitleArray);
        vp_content.setAdapter(adapter);
        // Index 12 is one past the last page; ViewPager clamps it to index 11, the current month.
        vp_content.setCurrentItem(mTitleArray.size());
    }
    public void updataView() {
        // Drops the pager's child views before a fresh adapter is attached over the same title
        // list.
        vp_content.removeAllViewsInLayout();
        initTabViewPager();
    }
}
