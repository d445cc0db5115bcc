/*
 * Supplies the message-centre ViewPager with its pages, building a new fragment per position. The
 * page count and the tab titles both come from the given title list.
 */
package ixlevia.keystore.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ixlevia.keystore.UIFragment.Msg.TabhostActivateMsg;
import ixlevia.keystore.UIFragment.Msg.TabhostDealMsg;
import ixlevia.keystore.UIFragment.Msg.TabhostIncomeMsg;
import ixlevia.keystore.UIFragment.Msg.TabhostSysMsg;

import java.util.List;

/**
 * 消息中心 Adapter: pages in title order 收入通知, 交易通知, 系统通知, 活动通知. The pages read their
 * lists from MsgActivity, so they take no arguments.
 */
public class MsgPagerAdapter extends FragmentPagerAdapter {

    private List<String> mTitleArray;

    public MsgPagerAdapter(FragmentManager fm, List<String> titleArray) {
        super(fm);
        this.mTitleArray = titleArray;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 2 map to fixed pages, and any higher position gets the activity-message
        // page. The page order must therefore match the title order.
        switch (position) {
            case 0:
                return new TabhostIncomeMsg();
            case 1:
                return new TabhostDealMsg();
            case 2:
                return new TabhostSysMsg();
            default:
                return new TabhostActivateMsg();
        }
    }

    @Override
    public int getCount() {
        // Titles drive the count, so a fifth title would repeat the last page.
        return mTitleArray.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleArray.get(position);
    }
}
