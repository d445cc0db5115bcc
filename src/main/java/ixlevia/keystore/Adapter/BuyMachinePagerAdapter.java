package ixlevia.keystore.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ixlevia.keystore.UIFragment.BuyMachine.TabhostBuyMachine;

import java.util.List;

/**
 * 采购 Adapter: one {@link TabhostBuyMachine} per title. The pages read the machine list from
 * BuyMachineActivity, so they take no arguments.
 */
public class BuyMachinePagerAdapter extends FragmentPagerAdapter {

    private List<String> mTitleArray;

    public BuyMachinePagerAdapter(FragmentManager fm, List<String> titleArray) {
        super(fm);
        this.mTitleArray = titleArray;
    }

    @Override
    public Fragment getItem(int position) {
        return new TabhostBuyMachine();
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
