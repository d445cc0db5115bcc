/*
 * Pages through brand details, one tab per income brand, titled with the brand's pos name. Each
 * page is a new TabhostIncomeBrandDetails fragment that receives the brand id under the key
 * selectBrand.
 */
package ixlevia.keystore.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeBrandListModel;
import ixlevia.keystore.UIFragment.Income.TabhostIncomeBrandDetails;

import java.util.ArrayList;
import java.util.List;

public class BrandDetailsAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> getFm = new ArrayList<>();
    private List<IncomeBrandListModel> mIncomeBrandListModel;

    public BrandDetailsAdapter(android.support.v4.app.FragmentManager fm, List<IncomeBrandListModel> mIncomeBrandListModel) {
        super(fm);
        this.mIncomeBrandListModel = mIncomeBrandListModel;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Only delegates to the base class, which marks this page's fragment as the one on screen.
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        TabhostIncomeBrandDetails mTabhostIncomeBrandDetails = new TabhostIncomeBrandDetails();
        Bundle bundle = new Bundle();
        // 标签绑定机构ID
        bundle.putInt("selectBrand",mIncomeBrandListModel.get(position).getId());
        mTabhostIncomeBrandDetails.setArguments(bundle);
        return mTabhostIncomeBrandDetails;
    }

    @Override
    public int getCount() {
        // An empty brand list gives a pager with no pages and no tabs.
        return mIncomeBrandListModel.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mIncomeBrandListModel.get(position).getPosName();
    }
}
