/*
 * Shows the selected month and the four months before it as five tabs, each with a pager page from
 * TeamActivateMonthAdapter. Selecting a tab writes that tab's "yyyy-MM" back into the shared
 * SelectMonth singleton, where other screens read the month from. The view and tabs are built only
 * on the first onCreateView. After building, the last tab is selected, so the starting month is
 * written back to SelectMonth.
 */
package ixlevia.keystore.UIFragment.TeamActivate;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixlevia.keystore.Adapter.TeamActivateMonthAdapter;
import ixlevia.keystore.DataBase.DataModel.StaticModel.SelectMonth;
import ixlevia.keystore.R;

import java.util.ArrayList;

public class TabhostTeamActivateMonth extends Fragment implements TabLayout.OnTabSelectedListener {
    private static final String TAG = "TabhostTeamActivateMonth";
    protected Context mContext;
    protected View mView;
    private TabLayout tab_title;

    private ViewPager vp_content;
    private ArrayList<String> mTitleArray = new ArrayList<>();
    private TeamActivateMonthAdapter adapter;
    private SelectMonth mSelectMonth;
    /**
     * Counts onCreateView calls; the titles are only filled while it is zero.
     */
    private int initNum=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached view unchanged, so tabs keep the months computed on the
        // first build.
        if (mView==null){
            mContext = getActivity();
            mView = inflater.inflate(R.layout.tabhost_teamactivate_day, container, false);
            tab_title = (TabLayout) mView.findViewById(R.id.tab_title);
            vp_content = (ViewPager) mView.findViewById(R.id.vp_content);

            mSelectMonth = SelectMonth.getInstance();

            if (initNum==0){
                String selectTime = mSelectMonth.getMonth();
                int year=Integer.valueOf(selectTime.substring(0,4));
                int month=Integer.valueOf(selectTime.substring(5,7));
                for (int i = 0; i < 5; i++) {
                    // Months are counted as year*12 + month - 1 so that going back across a year
                    // boundary is plain subtraction. For month 02 of year Y this yields (Y-1)-10,
                    // (Y-1)-11, (Y-1)-12, Y-01, Y-02.
                    int tm=year*12+month-(4-i)-1;
                    int y=tm/12;
                    int m=tm%12+1;
                    mTitleArray.add(y+"-"+(m<10?"0"+m:m));
                }
            }

            initTabLayout();
            initTabViewPager();
            // Index 4 is the newest month. Selecting it fires onTabSelected, because the listener
            // is already set, which moves the pager and stores that month in SelectMonth.
            tab_title.getTabAt(4).select();

        }

        this.initNum=initNum+1;
        return mView;

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initTabLayout() {
        for (int i = 0; i < mTitleArray.size(); i++) {
            tab_title.addTab(tab_title.newTab().setText(mTitleArray.get(i)));
        }
        tab_title.setOnTabSelectedListener(this);
    }

    private void initTabViewPager() {
        // Uses the activity's fragment manager, not this fragment's child manager.
        adapter = new TeamActivateMonthAdapter(getActivity().getSupportFragmentManager(), mTitleArray);
        vp_content.setAdapter(adapter);
        vp_content.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tab_title.getTabAt(position).select();
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Writes the month to the shared singleton before moving the pager.
        mSelectMonth.setMonth(mTitleArray.get(tab.getPosition()));
        vp_content.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
