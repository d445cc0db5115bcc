/*
 * A fragment that shows a vertical list of activated merchant entries, copied from the list held
 * by the hosting BusinessActivateActivity. When the "title" argument is "今日激活商户", it keeps only
 * entries whose activation time starts with the same ten characters as the current time; any other
 * title keeps every entry. An empty result shows the no-data image instead of a list. The loading
 * panel is hidden once this choice is made.
 */
package ixlevia.keystore.UIFragment.Income;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixlevia.keystore.Adapter.BusinessActivateAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessInfoListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.TimeTool;
import ixlevia.keystore.UIActivity.Business.BusinessActivateActivity;
import ixlevia.keystore.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TabhostBusinessActivate extends Fragment implements View.OnClickListener {
    private static final String TAG = TabhostBusinessActivate.class.getSimpleName();
    protected Context mContext;
    protected View mView;
    private RecyclerView businessInfoAppliances;
    private BusinessActivateAdapter mAdapter;
    /**
     * Filled once in initView and then handed to the adapter as its backing list, so the adapter
     * shows exactly what ends up here.
     */
    private ArrayList<BusinessInfoListModel> mBusinessInfoListModel = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before initView, because the layout manager built there needs the context.
        mContext = getActivity();
        mView = inflater.inflate(R.layout.tabhost_businessactivate, container, false);
        initView();
        return mView;
    }

    private void initView() {
        businessInfoAppliances = (RecyclerView) mView.findViewById(R.id.businessactivate_appliances);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        businessInfoAppliances.setLayoutManager(manager);
        // The host must be a BusinessActivateActivity, or this cast throws ClassCastException.
        List<BusinessInfoListModel> catchBusinessInfoListModel = ((BusinessActivateActivity) getActivity()).getmBusinessInfoListModel();
        Bundle bundle = this.getArguments();//得到从Activity传来的数据
        // This default applies only when there are no arguments. If there are arguments but no
        // "title" key, getString gives null, the equals check below fails, and every entry is
        // shown.
        String title = "累计激活商户";
        if (bundle != null) {
            title = bundle.getString("title");
        }
        if ("今日激活商户".equals(title)) {
            for (int i = 0; i < catchBusinessInfoListModel.size(); i++) {
                // Compares the first ten characters of the current time with those of each
                // activation time. Both strings must be at least ten characters long, or substring
                // throws.
                if (TimeTool.getTimeOfNow().substring(0, 10).equals(catchBusinessInfoListModel.get(i).getActiveTime().substring(0, 10))) {
                    mBusinessInfoListModel.add(catchBusinessInfoListModel.get(i));
                }
            }
        } else {
            mBusinessInfoListModel.addAll(catchBusinessInfoListModel);
        }
        // The adapter, animator and spacing are set up only when there is something to show.
        // Otherwise the RecyclerView stays without an adapter and the no-data image is shown.
        if(mBusinessInfoListModel.size()>0){
            mAdapter = new BusinessActivateAdapter(R.layout.item_businessactivate, mBusinessInfoListModel);
            businessInfoAppliances.setAdapter(mAdapter);
            businessInfoAppliances.setItemAnimator(new DefaultItemAnimator());
            businessInfoAppliances.addItemDecoration(new SpacesItemDecoration(1));
        }else{
            mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
        }
        // Hidden on both branches, so the loading panel never stays up after initView.
        mView.findViewById(R.id.loadingll).setVisibility(View.GONE);

    }

    @Override
    public void onClick(View viewid) {
        switch (viewid.getId()) {

        }
    }
}
