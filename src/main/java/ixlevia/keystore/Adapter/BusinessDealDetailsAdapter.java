/*
 * Pages deal details by time label: each title becomes a tab and a new TabhostBusinessDealDetails
 * fragment, which receives the label under the key selectTime.
 */
package ixlevia.keystore.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ixlevia.keystore.UIFragment.Income.TabhostBusinessDealDetails;

import java.util.List;

/**
 * The state adapter may drop fragments that are off screen and rebuild them through getItem, which
 * reads the label from the list at that moment.
 */
public class BusinessDealDetailsAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitleArray;

    public BusinessDealDetailsAdapter(android.support.v4.app.FragmentManager fm, List<String> titleArray) {
        super(fm);
        this.mTitleArray = titleArray;
    }

    @Override
    public Fragment getItem(int position) {
        TabhostBusinessDealDetails mTabhostBusinessDealDetails = new TabhostBusinessDealDetails();
        Bundle bundle = new Bundle();
        // 标签绑定时间
        bundle.putString("selectTime",mTitleArray.get(position));
        mTabhostBusinessDealDetails.setArguments(bundle);
        return mTabhostBusinessDealDetails;
    }
    @Override
    public int getCount() {
        // An empty title list gives a pager with no pages.
        return mTitleArray.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleArray.get(position);
    }
}
