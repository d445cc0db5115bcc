package ixlevia.keystore.Adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ixlevia.keystore.UIFragment.TeamActivate.TabhostTeamActivate;

import java.util.List;

/**
 * 团队激活——日维度 Adapter: one {@link TabhostTeamActivate} per "MM-dd" title, with the day part
 * as its "selectDay" argument; the page adds the month from SelectMonth.
 */
public class TeamActivateDayAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitleArray;

    public TeamActivateDayAdapter(FragmentManager fm, List<String> titleArray) {
        super(fm);
        this.mTitleArray = titleArray;
    }

    @Override
    public Fragment getItem(int position) {
        TabhostTeamActivate mTabhostTeamActivate = new TabhostTeamActivate();
        Bundle bundle = new Bundle();
        bundle.putString("selectDay", mTitleArray.get(position).substring(3));
        mTabhostTeamActivate.setArguments(bundle);
        return mTabhostTeamActivate;
    }

    /**
     * The titles are refilled for another month before notifyDataSetChanged, so every page is
     * built anew for it.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The tab keeps its view and rebuilds these pages for the month in SelectMonth before the view's
     * saved state comes back; that state names the pages of the month before, so it is not restored.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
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
