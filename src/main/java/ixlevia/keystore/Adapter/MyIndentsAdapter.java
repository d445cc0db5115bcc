/*
 * Supplies the order-list ViewPager with its pages, building a new fragment for each position. The
 * page count and the tab titles both come from the given title list.
 */
package ixlevia.keystore.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ixlevia.keystore.UIFragment.MyIndent.TabhostMyIndentAll;
import ixlevia.keystore.UIFragment.MyIndent.TabhostMyIndentPayed;
import ixlevia.keystore.UIFragment.MyIndent.TabhostMyIndentSended;
import ixlevia.keystore.UIFragment.MyIndent.TabhostMyIndentWaitPay;
import ixlevia.keystore.UIFragment.MyIndent.TabhostMyIndentWaitSend;

import java.util.List;

/**
 * 我的订单 Adapter: pages in title order 全部, 待付款, 已付款, 待发货, 已发货. The pages read their
 * lists from MyIndentActivity, so they take no arguments.
 */
public class MyIndentsAdapter extends FragmentPagerAdapter {

    private List<String> mTitleArray;

    public MyIndentsAdapter(FragmentManager fm, List<String> titleArray) {
        super(fm);
        this.mTitleArray = titleArray;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 map to fixed pages, and every later position gets the shipped-orders
        // page. Reordering the titles without reordering these cases would put the wrong list
        // under a tab.
        switch (position) {
            case 0:
                return new TabhostMyIndentAll();
            case 1:
                return new TabhostMyIndentWaitPay();
            case 2:
                return new TabhostMyIndentPayed();
            case 3:
                return new TabhostMyIndentWaitSend();
            default:
                return new TabhostMyIndentSended();
        }
    }

    @Override
    public int getCount() {
        // The count follows the titles, so the list must hold one title per order state.
        return mTitleArray.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleArray.get(position);
    }
}
