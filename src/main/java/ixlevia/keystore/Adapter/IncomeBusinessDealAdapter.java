/*
 * Builds one TabhostBusinessDeal page for each string in the title list. Each page receives its
 * string as the "selectTime" argument, and the same string is shown as the tab title, so the
 * list's size and order define the pages.
 */
package ixlevia.keystore.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ixlevia.keystore.UIFragment.Income.TabhostBusinessDeal;

import java.util.List;

/**
 * <p>
 * <p>
 * 详情——交易详情 Adapter
 * </p>
 * <p>
 * 内含 {@link TabhostBusinessDeal}
 */
public class IncomeBusinessDealAdapter extends FragmentPagerAdapter {

    private List<String> mTitleArray;

    /**
     * @param titleArray {公共}时间[年月]
     */
    public IncomeBusinessDealAdapter(FragmentManager fm, List<String> titleArray) {
        super(fm);
        this.mTitleArray = titleArray;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for this position. The
        // arguments are attached before the fragment is returned, so the fragment can read
        // selectTime when it is created.
        TabhostBusinessDeal mTabhostBusinessDeal = new TabhostBusinessDeal();
        Bundle bundle = new Bundle();
        bundle.putString("selectTime", mTitleArray.get(position));
        mTabhostBusinessDeal.setArguments(bundle);
        return mTabhostBusinessDeal;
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
