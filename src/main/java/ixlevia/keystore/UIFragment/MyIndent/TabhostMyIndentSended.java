/*
 * Lists the orders returned by MyIndentActivity.getmMyIndentListSended() in a vertical
 * RecyclerView, and opens IndentDetailsActivity for a tapped order. onCreateView inflates the
 * layout and initView wires the RecyclerView and the gobuy button; onStart builds the adapter on
 * first use, or rebuilds it when the activity's isRefresh() counter exceeds the value this
 * fragment stored. traverseAllIndentListModel flattens each order into the order itself, its item
 * rows and a footer row for OrderAdapter. On a click, onItemClick looks the order up again in
 * mMyIndentListModel by the id tagged on the row, and traverseCntIndentListModel turns it into the
 * item list sent to the detail screen. The host must be a MyIndentActivity, because onStart casts
 * getActivity() to it.
 */
package ixlevia.keystore.UIFragment.MyIndent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ixlevia.keystore.Adapter.OrderAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.MyIndentBotmnModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.MyIndentCntModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.MyIndentListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.BuyMachine.BuyMachineActivity;
import ixlevia.keystore.UIActivity.MySelf.IndentDetailsActivity;
import ixlevia.keystore.UIActivity.MySelf.MyIndentActivity;
import ixlevia.keystore.widget.RecyclerExtras;

import java.util.ArrayList;
import java.util.List;

public class TabhostMyIndentSended extends Fragment implements View.OnClickListener, RecyclerExtras.OnItemClickListener,RecyclerExtras.OnItemLongClickListener {

    private static final String TAG = "TabhostMyIndentSended";
    protected Context mContext;
    protected View mView;

    private RecyclerView allIndentAppliances;
    private OrderAdapter mAdapter;

    /**
     * Source list for both the adapter rows and the id lookup in onItemClick, so it must match
     * what the adapter currently shows.
     */
    private ArrayList<MyIndentListModel> mMyIndentListModel = new ArrayList<>();
    /**
     * Last MyIndentActivity.isRefresh() value whose data was shown; only a larger value triggers a
     * rebuild.
     */
    private int isRefresh = 0;
    /**
     * Flattened rows given to OrderAdapter; see traverseAllIndentListModel for their order.
     */
    private List<Object> mAllOrderList = new ArrayList<>();

    public TabhostMyIndentSended(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView and mContext must be set before initView, which looks up the RecyclerView that
        // onStart later fills.
        mContext = getActivity();
        mView = inflater.inflate(R.layout.tabhost_myindentall, container, false);
        initView();
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // First load skips the counter check; with an empty list mAdapter stays null, so later
        // starts repeat this path.
        if (mAdapter == null) {
            //首次进入用到
            //获取MyIndentActivity传过来的值
            mMyIndentListModel = ((MyIndentActivity) getActivity()).getmMyIndentListSended();
            if (mMyIndentListModel.size() > 0) {
                //待收货的订单，需要遍历获取里面的购买产品总数量及总金额
                mAllOrderList = traverseAllIndentListModel(mMyIndentListModel);
                mAdapter = new OrderAdapter(mContext, mAllOrderList);
                allIndentAppliances.setAdapter(mAdapter);
                // The new adapter needs listeners of its own; without this, clicks on the fresh
                // rows would not reach onItemClick.
                LoadClickListener();
                LinearLayout loadingll = (LinearLayout) mView.findViewById(R.id.loadingll);
                loadingll.setVisibility(View.GONE);
                mView.findViewById(R.id.nulldataimg).setVisibility(View.GONE);
            } else {
                mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
            }
        } else {
            //刷新情况下用到
            int getIsRefresh = ((MyIndentActivity) getActivity()).isRefresh();
            // A larger counter means the activity has fresher data than this fragment last showed.
            if (getIsRefresh > isRefresh) {
                mMyIndentListModel = ((MyIndentActivity) getActivity()).getmMyIndentListSended();
                if (mMyIndentListModel.size() > 0) {
                    //待收货的订单，需要遍历获取里面的购买产品总数量及总金额
                    mAllOrderList = traverseAllIndentListModel(mMyIndentListModel);
                    mAdapter = new OrderAdapter(mContext, mAllOrderList);
                    allIndentAppliances.setAdapter(mAdapter);
                    LoadClickListener();
                    LinearLayout loadingll = (LinearLayout) mView.findViewById(R.id.loadingll);
                    loadingll.setVisibility(View.GONE);
                    mView.findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                    // Stored only when data was shown; after an empty result the counter is not
                    // advanced, so the list is read again on the next onStart.
                    isRefresh = getIsRefresh;
                } else {
                    AppCompatImageView nullDataImg = (AppCompatImageView) mView.findViewById(R.id.nulldataimg);
                    nullDataImg.setVisibility(View.VISIBLE);
                    // Removing the adapter clears the old rows, so onItemClick cannot fire for
                    // orders no longer in the list.
                    allIndentAppliances.setAdapter(null);
                    LinearLayout loadingll = (LinearLayout) mView.findViewById(R.id.loadingll);
                    loadingll.setVisibility(View.GONE);
                }
            } else {
                // No new data: the current adapter is attached again, since a RecyclerView created
                // by a repeated onCreateView starts without one.
                allIndentAppliances.setAdapter(mAdapter);
                LoadClickListener();
                LinearLayout loadingll = (LinearLayout) mView.findViewById(R.id.loadingll);
                loadingll.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            // Rows tagged "body" or "enter" open the detail screen; tag_second must hold the order
            // id as decimal text, or Integer.valueOf throws.
            if (view.getTag(R.id.tag_first) != null && (view.getTag(R.id.tag_first)=="body"||view.getTag(R.id.tag_first)=="enter")) {
                Intent intent = new Intent(mContext, IndentDetailsActivity.class);
                //转发OrderList到跳转的详细订单列表里，status在onClick的时候从mMyIndentListModel获取，若跳转需要修改这块
                ArrayList<MyIndentListModel> getMyIndentListModel = new ArrayList<>();//获取TAG对应的数据源
                // Every order with the tagged id is collected; for an id of 7, only orders whose
                // getId() equals 7 go into getMyIndentListModel.
                for(int i = 0,len=mMyIndentListModel.size();i<len;i++)
                {
                    if(mMyIndentListModel.get(i).getId() == Integer.valueOf(view.getTag(R.id.tag_second).toString()).intValue())
                    {
                        getMyIndentListModel.add(mMyIndentListModel.get(i));
                    }
                }
                // Only the matched orders are expanded, so the detail screen gets just that
                // order's item rows.
                ArrayList<MyIndentCntModel> getMyIndentCntModel = traverseCntIndentListModel(getMyIndentListModel);
                // If no order matched, get(0) throws, the catch below prints it, and no screen
                // opens.
                intent.putExtra("status",getMyIndentListModel.get(0).getStatus());
                intent.putExtra("id",view.getTag(R.id.tag_second).toString());
                // Sending the list as a parcelable ArrayList requires MyIndentCntModel to
                // implement Parcelable.
                intent.putParcelableArrayListExtra("ListCnt", getMyIndentCntModel);
                startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * 适配器点击事件
     */
    private void LoadClickListener() {
        // Short and long clicks both route to this fragment; long clicks are ignored.
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
    }

    /**
     * RecyclerView 子表每次遍历子POS设置List
     */
    private ArrayList<MyIndentCntModel> traverseCntIndentListModel(ArrayList<MyIndentListModel> mMyIndentListAll)
    {
        //转发OrderList到跳转的详细订单列表里，status在onClick的时候从mMyIndentListModel获取，若跳转需要修改这块
        ArrayList<MyIndentCntModel> allMyIndentCntModel = new ArrayList<>();
        // Produces only the item rows, with no order or footer rows, for the detail screen.
        for(int i = 0,len = mMyIndentListAll.size();i<len;i++)
        {
            for(int j = 0,lenOne = mMyIndentListAll.get(i).getPosReceive().size();j<lenOne;j++)
            {
                MyIndentListModel mMyIndentListModel = mMyIndentListAll.get(i).getPosReceive().get(j);
                String count = "";
                // Position j selects the typeNum getter, and the text after the first "/" becomes
                // the count: "x/2" gives "2", a value with no "/" is kept whole, and positions
                // above 4 keep "".
                switch (j)
                {
                    case 0:
                        count = mMyIndentListAll.get(i).getTypeNum().substring(mMyIndentListAll.get(i).getTypeNum().indexOf("/")+1);
                        break;
                    case 1:
                        count = mMyIndentListAll.get(i).getTypeNumTwo().substring(mMyIndentListAll.get(i).getTypeNumTwo().indexOf("/")+1);
                        break;
                    case 2:
                        count = mMyIndentListAll.get(i).getTypeNumThree().substring(mMyIndentListAll.get(i).getTypeNumThree().indexOf("/")+1);
                        break;
                    case 3:
                        count = mMyIndentListAll.get(i).getTypeNumFour().substring(mMyIndentListAll.get(i).getTypeNumFour().indexOf("/")+1);
                        break;
                    case 4:
                        count = mMyIndentListAll.get(i).getTypeNumFive().substring(mMyIndentListAll.get(i).getTypeNumFive().indexOf("/")+1);
                        break;
                }
                // Each item row carries the parent order's id and status, so every row is tied to
                // its order.
                allMyIndentCntModel.add(new MyIndentCntModel(mMyIndentListAll.get(i).getId(),
                        mMyIndentListModel.getRemarks(),
                        mMyIndentListModel.getRemarksOne(),
                        mMyIndentListModel.getRemarksTwo(),
                        count,
                        mMyIndentListAll.get(i).getStatus()));
            }
        }
        return allMyIndentCntModel;
    }

    /**
     * 在遍历中计算出总余额和总数量
     */
    private ArrayList<Object> traverseAllIndentListModel(ArrayList<MyIndentListModel> mMyIndentListAll)
    {
        // Footer value for the order being processed; it is reset per order by the assignment in
        // the inner loop.
        float allPrice = 0f;

        ArrayList<Object> catchMyIndentListAll = new ArrayList<>();
        for(int i = 0,len = mMyIndentListAll.size();i<len;i++)
        {
            // Rows per order go order, items, footer. Example: orders A (one item) and B (two
            // items) give [A, A-item1, A-footer, B, B-item1, B-item2, B-footer].
            catchMyIndentListAll.add(mMyIndentListAll.get(i));
            int allCount = 0;
            for(int j = 0,lenOne = mMyIndentListAll.get(i).getPosReceive().size();j<lenOne;j++)
            {
                MyIndentListModel mMyIndentListModel = mMyIndentListAll.get(i).getPosReceive().get(j);
                String count = "";
                switch (j)
                {
                    case 0:
                        count = mMyIndentListAll.get(i).getTypeNum().substring(mMyIndentListAll.get(i).getTypeNum().indexOf("/")+1);
                        break;
                    case 1:
                        count = mMyIndentListAll.get(i).getTypeNumTwo().substring(mMyIndentListAll.get(i).getTypeNumTwo().indexOf("/")+1);
                        break;
                    case 2:
                        count = mMyIndentListAll.get(i).getTypeNumThree().substring(mMyIndentListAll.get(i).getTypeNumThree().indexOf("/")+1);
                        break;
                    case 3:
                        count = mMyIndentListAll.get(i).getTypeNumFour().substring(mMyIndentListAll.get(i).getTypeNumFour().indexOf("/")+1);
                        break;
                    case 4:
                        count = mMyIndentListAll.get(i).getTypeNumFive().substring(mMyIndentListAll.get(i).getTypeNumFive().indexOf("/")+1);
                        break;
                }
                // A count that is null, blank or the text "null" adds 0. Example: item counts "1"
                // and "4" give a footer total of 5.
                allCount += StringTool.isNotNull(count)?Integer.valueOf(count.trim()):0;
                // The same value, parsed from the order's own getRemarksTwo(), is assigned on each
                // item, so the footer shows that order-level value rather than a sum over items.
                // Example: "30" gives 30.0f.
                allPrice = StringTool.isNotNull(mMyIndentListAll.get(i).getRemarksTwo())?Float.valueOf(mMyIndentListAll.get(i).getRemarksTwo()):0;

                MyIndentCntModel mMyIndentCntModel = new MyIndentCntModel(
                        mMyIndentListAll.get(i).getId(),
                        mMyIndentListModel.getRemarks(),
                        mMyIndentListModel.getRemarksOne(),
                        mMyIndentListModel.getRemarksTwo(),
                        count,
                        mMyIndentListAll.get(i).getStatus());
                catchMyIndentListAll.add(mMyIndentCntModel);

                // Added once, after the final item; an order with no items gets no footer.
                if(j == mMyIndentListAll.get(i).getPosReceive().size()-1)
                {
                    MyIndentBotmnModel mMyIndentBotmnModel = new MyIndentBotmnModel(
                            allCount,
                            allPrice,
                            mMyIndentListAll.get(i).getStatus(),
                            mMyIndentListAll.get(i).getId());
                    catchMyIndentListAll.add(mMyIndentBotmnModel);
                }
            }
        };
        return catchMyIndentListAll;
    }

    /**
     * 初始化Views
     */
    private void initView() {
        // Rows are laid out vertically in the exact order of mAllOrderList.
        allIndentAppliances = (RecyclerView)mView.findViewById(R.id.allindent_appliances);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mView.findViewById(R.id.gobuy).setOnClickListener(this);

        allIndentAppliances.setLayoutManager(manager);
    }

    @Override
    public void onClick(View viewid) {
        // Only the gobuy button is routed here; it opens BuyMachineActivity.
        switch (viewid.getId())
        {
            case R.id.gobuy:
                Intent intent = new Intent(mContext, BuyMachineActivity.class);
                startActivity(intent);
                break;
        }
    }

}
