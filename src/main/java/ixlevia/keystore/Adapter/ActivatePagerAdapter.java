/*
 * Supplies the machine-management ViewPager with its pages. A new page fragment is built for each
 * position asked for, and the title list gives both the page count and the tab titles.
 */
package ixlevia.keystore.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ixlevia.keystore.UIFragment.MachineActivate.TabhostActivateMachine;
import ixlevia.keystore.UIFragment.MachineActivate.TabhostAllMachine;
import ixlevia.keystore.UIFragment.MachineActivate.TabhostUnactivateMachine;
import ixlevia.keystore.UIFragment.MachineActivate.TabhostUnonMachine;

import java.util.List;

/**
 * 机具管理 Adapter: pages in title order 全部机具, 未达标, 未激活, 已激活. The pages read their
 * lists from ActivateActivity, so they take no arguments.
 */
public class ActivatePagerAdapter extends FragmentPagerAdapter {

    /**
     * Only the reference is stored, so the caller's list decides the count and the titles.
     */
    private List<String> mTitleArray;

    public ActivatePagerAdapter(FragmentManager fm, List<String> titleArray) {
        super(fm);
        this.mTitleArray = titleArray;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 2 get fixed pages, and every other position falls to the
        // activated-machine page. A title list longer than four would show that page again, and a
        // shorter one leaves later pages unreachable.
        switch (position) {
            case 0:
                return new TabhostAllMachine();
            case 1:
                return new TabhostUnonMachine();
            case 2:
                return new TabhostUnactivateMachine();
            default:
                return new TabhostActivateMachine();
        }
    }

    @Override
    public int getCount() {
        // The page count equals the title count, so the list must hold exactly one title per page.
        return mTitleArray.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleArray.get(position);
    }
}
