/*
 * Pages through income brands in a ViewPager, one tab per brand, titled with its pos name. Each
 * page is a new TabhostIncomeBrand fragment that receives the brand id under the key selectBrand.
 * As a FragmentStatePagerAdapter, it may destroy pages that leave the screen, keep their saved
 * state, and call getItem again when they come back.
 */
package ixlevia.keystore.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeBrandListModel;
import ixlevia.keystore.UIFragment.Income.TabhostIncomeBrand;

import java.util.List;

public class BrandAdapter extends FragmentStatePagerAdapter {

    private List<IncomeBrandListModel> mIncomeBrandListModel;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    public BrandAdapter(android.support.v4.app.FragmentManager fm, List<IncomeBrandListModel> mIncomeBrandListModel) {
        super(fm);
        this.mIncomeBrandListModel = mIncomeBrandListModel;
    }

    @Override
    public Fragment getItem(int position) {
        TabhostIncomeBrand mTabhostIncomeBrand = new TabhostIncomeBrand();
        Bundle bundle = new Bundle();
        // 标签绑定机构ID
        bundle.putInt("selectBrand",mIncomeBrandListModel.get(position).getId());
        mTabhostIncomeBrand.setArguments(bundle);
        return mTabhostIncomeBrand;
    }

    @Override
    public int getCount() {
        // The page count follows the list size, and the list is held by reference, so the pager
        // must be notified after the list changes.
        return mIncomeBrandListModel.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mIncomeBrandListModel.get(position).getPosName();
    }
}
