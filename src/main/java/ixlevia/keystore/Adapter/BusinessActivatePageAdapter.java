/*
 * Creates one TabhostBusinessActivate page per title, passes that title in the bundle under the
 * key title, and uses it as the tab text.
 */
package ixlevia.keystore.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ixlevia.keystore.UIFragment.Income.TabhostBusinessActivate;

import java.util.List;

/**
 * FragmentPagerAdapter keeps each fragment it creates in the manager and calls getItem only for
 * positions that have no fragment yet, so a page keeps the title it was created with.
 */
public class BusinessActivatePageAdapter extends FragmentPagerAdapter {

    private List<String> mTitleArray;

    public BusinessActivatePageAdapter(FragmentManager fm, List<String> titleArray) {
        super(fm);
        this.mTitleArray = titleArray;
    }

    @Override
    public Fragment getItem(int position) {
        TabhostBusinessActivate mTabhostBusinessActivate = new TabhostBusinessActivate();
        Bundle bundle = new Bundle();
        bundle.putString("title",mTitleArray.get(position));
        mTabhostBusinessActivate.setArguments(bundle);
        return mTabhostBusinessActivate;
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
