/*
 * Builds one TabhostBusinessInfoDetails page per title string. Each page's title is passed to the
 * fragment in its arguments under "selectTime" and is also returned as the tab title.
 */
package ixlevia.keystore.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ixlevia.keystore.UIFragment.Income.TabhostBusinessInfoDetails;

import java.util.List;

public class BusinessInfoDetailsPageAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitleArray;

    public BusinessInfoDetailsPageAdapter(FragmentManager fm, List<String> titleArray) {
        super(fm);
        mTitleArray = titleArray;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on each call. The arguments bundle is how the selected time
        // reaches it, and it is kept with the fragment when the pager restores state.
        TabhostBusinessInfoDetails mTabhostBusinessInfoDetails = new TabhostBusinessInfoDetails();
        Bundle bundle = new Bundle();
        bundle.putString("selectTime", mTitleArray.get(position));
        mTabhostBusinessInfoDetails.setArguments(bundle);
        return mTabhostBusinessInfoDetails;
    }

    @Override
    public int getCount() {
        // The page count follows the title list, so each title yields exactly one page.
        return mTitleArray.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleArray.get(position);
    }
}
