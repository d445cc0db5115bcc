/*
 * Builds a day-by-day tab strip and pager for the month held in the shared SelectMonth singleton.
 * Each tab is titled "MM-dd", and TeamActivateDayAdapter supplies the page for each title. Tab
 * selection and page swipes drive each other through the two listeners. After every build a
 * short-lived thread waits, then posts a message to the handler, which jumps the pager to the last
 * day. When the fragment's view is created again, the titles are recomputed from the current
 * SelectMonth value and the existing adapter is refreshed.
 */
package ixlevia.keystore.UIFragment.TeamActivate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixlevia.keystore.Adapter.TeamActivateDayAdapter;
import ixlevia.keystore.DataBase.DataModel.StaticModel.SelectMonth;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.TimeTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TabhostTeamActivateDay extends Fragment implements TabLayout.OnTabSelectedListener {
    private static final String TAG = "TabhostTeamActivateDay";
    protected Context mContext;
    protected View mView;
    private TabLayout tab_title;

    private ViewPager vp_content;
    private ArrayList<String> mTitleArray = new ArrayList<>();
    private int tabPosition;
    private TeamActivateDayAdapter adapter;
    private SelectMonth mSelectMonth;
    /**
     * Counts onCreateView calls; the first build of the titles only happens while it is still
     * zero.
     */
    private int initNum = 0;
    /**
     * Number of day tabs for the selected month; the handler also uses it as the target page
     * index.
     */
    private int MonthOfDay = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so it is only inflated on the first call; later
        // calls take the else branch and rebuild the titles inside the existing view.
        if (mView == null) {
            mContext = getActivity();
            mView = inflater.inflate(R.layout.tabhost_teamactivate_day, container, false);
            tab_title = (TabLayout) mView.findViewById(R.id.tab_title);
            vp_content = (ViewPager) mView.findViewById(R.id.vp_content);

            mSelectMonth = SelectMonth.getInstance();

            if (initNum == 0) {
                String selectTime = mSelectMonth.getMonth();
                // Assumes SelectMonth returns "yyyy-MM", so characters 5–7 are the two-digit month
                // and characters 0–4 are the year.
                String selectMonth = selectTime.substring(5, 7);
                //获取当前月份的总天数
                if (selectTime.equals(new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis())))) {
                    // For the current month, tabs stop at today's day of month instead of the
                    // month's full length.
                    MonthOfDay = Integer.valueOf(new SimpleDateFormat("dd").format(new Date(System.currentTimeMillis())));
                } else {
                    MonthOfDay = TimeTool.getMonthOfDay(Integer.valueOf(selectTime.substring(0, 4)), Integer.valueOf(selectMonth));
                }
                // Titles run from 1 to MonthOfDay with the day zero-padded, so month "03" with
                // MonthOfDay 5 gives "03-01" through "03-05".
                for (int i = 1; i < MonthOfDay + 1; i++)
                    mTitleArray.add(selectMonth + "-" + (i < 10 ? "0" + i : i));

            }
            initTabLayout();
            initTabViewPager();
        } else {
            String selectTime = mSelectMonth.getMonth();
            String selectMonth = selectTime.substring(5, 7);
            // The list is cleared in place because the adapter was built on this same list object.
            mTitleArray.clear();
            if (selectTime.equals(new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis())))) {
                MonthOfDay = Integer.valueOf(new SimpleDateFormat("dd").format(new Date(System.currentTimeMillis())));
            } else {
                MonthOfDay = TimeTool.getMonthOfDay(Integer.valueOf(selectTime.substring(0, 4)), Integer.valueOf(selectMonth));
            }
            for (int i = 1; i < MonthOfDay + 1; i++)
                mTitleArray.add(selectMonth + "-" + (i < 10 ? "0" + i : i));
            // Old tabs are removed before initTabLayout adds one tab per title, so tabs are not
            // duplicated.
            tab_title.removeAllTabs();
            initTabLayout();
            initTabViewPager();

        }
        initNum++;
        return mView;

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The Handler is created with the constructing thread's looper, so setCurrentItem runs on that
     * thread rather than on the worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 32:
                    // MonthOfDay equals the page count, one past the last index; ViewPager clamps
                    // it, so this shows the last day's page.
                    vp_content.setCurrentItem(MonthOfDay);
                    break;
            }

        }
    };

    /**
     * Sleeps about 500 ms and then posts message 32, which moves the pager to the last page.
     */
    private class test extends Thread {
        @Override
        public void run() {
            try {
                Thread.sleep(500);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // In finally, so the jump message is still sent if the sleep is interrupted.
                handler.sendEmptyMessage(32);
            }
        }
    }

    private void initTabLayout() {
        for (int i = 0; i < mTitleArray.size(); i++) {
            tab_title.addTab(tab_title.newTab().setText(mTitleArray.get(i)));
        }
        // Registered after the tabs are added, so TabLayout's automatic selection of the first
        // added tab does not reach onTabSelected.
        tab_title.setOnTabSelectedListener(this);
    }

    private void initTabViewPager() {
        // The adapter and page listener are created only once; on a rebuild, notifyDataSetChanged
        // makes the adapter re-read the refilled title list.
        if (adapter == null) {
            adapter = new TeamActivateDayAdapter(getChildFragmentManager(), mTitleArray);
            vp_content.setAdapter(adapter);
            vp_content.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Keeps the tab strip in step with swipes. Re-selecting the tab that is
                    // already selected goes to onTabReselected, so this does not bounce back into
                    // onTabSelected.
                    tab_title.getTabAt(position).select();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        //刷新当前月份的paper
        new test().start();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tabPosition = tab.getPosition();

        vp_content.setCurrentItem(tabPosition);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
