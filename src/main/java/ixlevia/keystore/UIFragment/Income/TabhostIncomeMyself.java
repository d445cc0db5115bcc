/*
 * Builds one page for a banner widget rather than a fragment: a swipe-refresh list of the user's
 * own income entries with a summary header. createView inflates the layout and binds a
 * BaseQuickAdapter to the shared entry list. onBind then parses the IncomeMyselfTrans detail
 * strings into that list, adds a header view built from its maps, and adds an empty-data footer
 * when nothing was parsed. Pulling to refresh fetches nothing; it only waits two seconds, stops
 * the spinner and scrolls to the top.
 */
package ixlevia.keystore.UIFragment.Income;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ms.banner.holder.BannerViewHolder;

import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeMyselfInfoArr;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeMyselfTrans;
import ixlevia.keystore.R;
import ixlevia.keystore.UIFragment.View.ViewIncomeMyself;
import ixlevia.keystore.UIFragment.View.ViewNullData;

import java.util.ArrayList;
import java.util.List;

public class TabhostIncomeMyself implements BannerViewHolder<IncomeMyselfTrans>, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "TabhostIncomeMyself";

    /**
     * The adapter is created over this list, so rows added here become visible after
     * notifyDataSetChanged.
     */
    private List<IncomeMyselfInfoArr> mIncomeMyselfInfoArr =  new ArrayList<>();
    private IncomeMyselfAdapter mAdapter;
    private RecyclerView incomeMyselfAppliances;
    private SwipeRefreshLayout srl_appliances;

    private Handler mHandler = new Handler();

    @Override
    public View createView(Context context) {
        // 返回页面布局
        View view = LayoutInflater.from(context).inflate(R.layout.tabhost_incomemyself, null);

        //实例化SwipeRefreshLayout
        srl_appliances = (SwipeRefreshLayout) view.findViewById(R.id.srl_appliances);
        srl_appliances.setOnRefreshListener(this);
        srl_appliances.setColorSchemeResources(R.color.colorRed, R.color.colorCambridgeRed, R.color.colorRed, R.color.colorDarkRed);

        incomeMyselfAppliances = (RecyclerView)view.findViewById(R.id.income_myself_appliances);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        incomeMyselfAppliances.setLayoutManager(linearLayoutManager);

        // The adapter exists only after createView, so onBind relies on createView having run
        // first for this holder.
        mAdapter = new IncomeMyselfAdapter(R.layout.item_income_myself,mIncomeMyselfInfoArr);
        incomeMyselfAppliances.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onRefresh() {
        // No data is reloaded; the callback just schedules mRefresh 2000 ms later on this handler.
        mHandler.postDelayed(mRefresh, 2000);
    }

    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            srl_appliances.setRefreshing(false);
            mAdapter.notifyDataSetChanged();
            incomeMyselfAppliances.scrollToPosition(0);
        }
    };

    @Override
    public void onBind(Context context, int position, IncomeMyselfTrans data) {
        try {
            // Rows and the header are appended, not replaced, so each onBind call adds to whatever
            // an earlier call left in the adapter.
            mIncomeMyselfInfoArr.addAll(infoToList(data.getmIncomeMyselfDetail().getInfo()));
            mAdapter.addHeaderView(new ViewIncomeMyself(context,data.getmIncomeMyselfMaps()));
            // The empty-data footer is added only when, after appending, the list is still empty.
            if (mIncomeMyselfInfoArr.size() == 0) mAdapter.addFooterView(new ViewNullData(context));
            mAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initView(){

    }

    /**
     * Each entry is split on "/", and its first three parts go, in that order, to the
     * IncomeMyselfInfoArr constructor; for "a/b/c" they are a, b and c. An entry with fewer than
     * three parts throws ArrayIndexOutOfBoundsException. That aborts onBind before anything is
     * appended or any header is added.
     */
    private List<IncomeMyselfInfoArr> infoToList(String[] info){
        List<IncomeMyselfInfoArr> tempIncomeMyselfInfoArr =  new ArrayList<>();
        for (int i = 0; i < info.length; i++) {
            String[] infoStr = info[i].split("/");
            tempIncomeMyselfInfoArr.add(new IncomeMyselfInfoArr(infoStr[0],infoStr[1],infoStr[2]));
        }
        return  tempIncomeMyselfInfoArr;
    }

    /**
     * Fills each row's name, time and price text views from one entry, with the price shown after
     * a yen sign.
     */
    public class IncomeMyselfAdapter extends BaseQuickAdapter<IncomeMyselfInfoArr, BaseViewHolder> {

        public IncomeMyselfAdapter(int layoutResId, List<IncomeMyselfInfoArr> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, IncomeMyselfInfoArr item) {
            helper.setText(R.id.nametext,item.getName());
            helper.setText(R.id.timetext,item.getTime());
            helper.setText(R.id.price,"￥"+item.getPrice());
        }
    }
}
