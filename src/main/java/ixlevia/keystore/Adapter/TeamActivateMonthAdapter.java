/*
 * Supplies the monthly team-activation ViewPager with one activation page per title. The state
 * pager adapter destroys pages that are off screen and saves their state, and getItem rebuilds a
 * page with its month argument.
 */
package ixlevia.keystore.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ixlevia.keystore.UIFragment.TeamActivate.TabhostTeamActivate;

import java.util.List;

/**
 * 团队激活——月维度 Adapter: one {@link TabhostTeamActivate} per "yyyy-MM" title, which is also its
 * "selectMonth" argument.
 */
public class TeamActivateMonthAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitleArray;

    public TeamActivateMonthAdapter(FragmentManager fm, List<String> titleArray) {
        super(fm);
        this.mTitleArray = titleArray;
    }

    @Override
    public Fragment getItem(int position) {
        TabhostTeamActivate mTabhostTeamActivate = new TabhostTeamActivate();
        Bundle bundle = new Bundle();
        // The title itself, in "yyyy-MM" form, is passed unchanged as the month the page reads.
        bundle.putString("selectMonth", mTitleArray.get(position));
        mTabhostTeamActivate.setArguments(bundle);
        return mTabhostTeamActivate;
    }

    @Override
    public int getCount() {
        return mTitleArray.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleArray.get(position);
    }
}
