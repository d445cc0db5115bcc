/*
 * Shows the orders waiting to be shipped, using the list that the host MyIndentActivity has
 * already loaded. onStart turns that list into flat rows for OrderAdapter: each order's header
 * row, then one row per entry, then a footer row with totals. It rebuilds the adapter only on the
 * first start, or when the activity's refresh counter has risen past the last value this fragment
 * used. Clicking an entry body opens IndentDetailsActivity with that order's entries. Clicking a
 * remind item only shows a toast, and the gobuy view opens BuyMachineActivity.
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
import android.widget.Toast;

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

public class TabhostMyIndentWaitSend extends Fragment implements View.OnClickListener, RecyclerExtras.OnItemClickListener, RecyclerExtras.OnItemLongClickListener {
    private static final String TAG = TabhostMyIndentWaitSend.class.getSimpleName();
    protected Context mContext;
    protected View mView;
    private RecyclerView allIndentAppliances;//专营机具
    /**
     * Holds the activity's wait-send orders; onItemClick searches it by id, so it must stay in
     * step with the adapter's rows.
     */
    private ArrayList<MyIndentListModel> mMyIndentListModel = new ArrayList<>();//未发货数据
    private OrderAdapter mAdapter;
    /**
     * The activity's refresh counter as of the last rebuild; a larger counter in onStart means new
     * data.
     */
    private int isRefresh = 0;
    /**
     * Flat rows given to the adapter, mixing MyIndentListModel, MyIndentCntModel and
     * MyIndentBotmnModel objects.
     */
    private List<Object> mAllOrderList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is the host activity; onStart later casts that activity to MyIndentActivity,
        // so this fragment can only live inside it.
        mContext = getActivity();
        mView = inflater.inflate(R.layout.tabhost_myindentall, container, false);
        initView();
        return mView;
    }
    @Override
    public void onStart() {
        super.onStart();
        // With no adapter yet, this is the first start, so rows are always built from whatever the
        // activity holds now.
        if(mAdapter == null){
            mMyIndentListModel = ((MyIndentActivity)getActivity()).getmMyIndentListWaitSend();
        if(mMyIndentListModel.size() > 0){
            mAllOrderList = traverseAllIndentListModel(mMyIndentListModel);
            mAdapter = new OrderAdapter(mContext, mAllOrderList);
            allIndentAppliances.setAdapter(mAdapter);
            LoadClickListener();
            LinearLayout loadingll = (LinearLayout)mView.findViewById(R.id.loadingll);
            loadingll.setVisibility(View.GONE);
            mView.findViewById(R.id.nulldataimg).setVisibility(View.GONE);
        }else{
            mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
        }
        }else{
            // On later starts, the adapter is rebuilt only when the activity's counter exceeds the
            // stored one; otherwise the existing adapter is reattached.
            int getIsRefresh = ((MyIndentActivity)getActivity()).isRefresh();
            if(getIsRefresh > isRefresh){
                mMyIndentListModel = ((MyIndentActivity)getActivity()).getmMyIndentListWaitSend();
                if(mMyIndentListModel.size() > 0){
                    mAllOrderList = traverseAllIndentListModel(mMyIndentListModel);
                    mAdapter = new OrderAdapter(mContext, mAllOrderList);
                    allIndentAppliances.setAdapter(mAdapter);
                    LoadClickListener();
                    LinearLayout loadingll = (LinearLayout)mView.findViewById(R.id.loadingll);
                    loadingll.setVisibility(View.GONE);
                    mView.findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                    // The counter is stored only on a non-empty rebuild; after an empty result it
                    // stays lower, so the next start checks the activity's list again.
                    isRefresh = getIsRefresh;
                }else{
                    allIndentAppliances.setAdapter(null);
                    AppCompatImageView nullDataImg = (AppCompatImageView) mView.findViewById(R.id.nulldataimg);
                    nullDataImg.setVisibility(View.VISIBLE);
                    LinearLayout loadingll = (LinearLayout)mView.findViewById(R.id.loadingll);
                    loadingll.setVisibility(View.GONE);
                }
            }else{
                // Reattaching also re-registers the click listeners and hides the loading view,
                // without touching the empty-data image.
                allIndentAppliances.setAdapter(mAdapter);
                LoadClickListener();
                LinearLayout loadingll = (LinearLayout)mView.findViewById(R.id.loadingll);
                loadingll.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            // The tag compare uses ==, so it matches only when the same String instance was set as
            // the tag.
            if(view.getTag(R.id.tag_first)!=null && view.getTag(R.id.tag_first)=="body"){
                Intent intent = new Intent(mContext, IndentDetailsActivity.class);
                ArrayList<MyIndentListModel> getMyIndentListModel = new ArrayList<>();
                // Collects every order whose id equals the number in tag_second; a tag that is not
                // a number throws and falls to the catch below.
                for(int i=0;i<mMyIndentListModel.size();i++){
                    if(mMyIndentListModel.get(i).getId() == Integer.valueOf(view.getTag(R.id.tag_second).toString())){
                        getMyIndentListModel.add(mMyIndentListModel.get(i));
                    }
                }
                ArrayList<MyIndentCntModel> getMyIndentCntModel = traverseCntIndentListModel(getMyIndentListModel);
                // Status comes from the first match; if no order matches, get(0) throws and the
                // click is swallowed by the catch.
                intent.putExtra("status", getMyIndentListModel.get(0).getStatus());
                intent.putExtra("id", view.getTag(R.id.tag_second).toString());
                intent.putParcelableArrayListExtra("ListCnt",getMyIndentCntModel);
                startActivity(intent);
            }else if(view.getTag(R.id.tag_first)!=null && view.getTag(R.id.tag_first)=="remind"){
                Toast.makeText(mContext, "提醒发货成功", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
    /**
     * Must run after mAdapter is assigned, because it dereferences it; onStart calls it right
     * after each setAdapter.
     */
    private void LoadClickListener() {
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
    }

    /**
     * 列表数据遍历
     *
     */
    private ArrayList<MyIndentCntModel> traverseCntIndentListModel(ArrayList<MyIndentListModel> mMyIndentListAll) {
        ArrayList<MyIndentCntModel> allMyIndentCntModel = new ArrayList<>();
        for(int i = 0; i < mMyIndentListAll.size(); i++){
            for(int j = 0; j < mMyIndentListAll.get(i).getPosReceive().size(); j++){
                MyIndentListModel mMyIndentListModel = mMyIndentListAll.get(i).getPosReceive().get(j);
                String count = "";
                // The entry's index picks its count field: index 0 uses typeNum, 1 uses
                // typeNumTwo, up to 4 using typeNumFive; at index 5 or more, count stays "".
                switch (j){
                    case 0:
                        // Keeps the text after the first "/", so "A/3" gives "3"; with no "/",
                        // indexOf gives -1 and the whole string is kept.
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
                MyIndentCntModel mMyIndentCntModel = new MyIndentCntModel(mMyIndentListAll.get(i).getId(),mMyIndentListModel.getRemarks(), mMyIndentListModel.getRemarksOne(), mMyIndentListModel.getRemarksTwo(), count, mMyIndentListAll.get(i).getStatus());
                allMyIndentCntModel.add(mMyIndentCntModel);
            }
        }
        return allMyIndentCntModel;
    }

    /**
     * 根据status包装底部数据
     *
     */
    private ArrayList<Object> traverseAllIndentListModel(ArrayList<MyIndentListModel> mMyIndentListAll) {
        ArrayList<Object> catchMyIndentListAll = new ArrayList<>();
        for(int i = 0; i < mMyIndentListAll.size(); i++){
            //塞入表头数据
            catchMyIndentListAll.add(mMyIndentListAll.get(i));
            int allCount = 0;
            for(int j = 0; j < mMyIndentListAll.get(i).getPosReceive().size(); j++){
                MyIndentListModel mMyIndentListModel = mMyIndentListAll.get(i).getPosReceive().get(j);
                String count = "";
                switch (j){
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
                // Sums the entry counts for the footer: counts "2" and "3" give 5. A blank count or
                // the literal "null" adds 0.
                allCount += StringTool.isNotNull(count)?Integer.valueOf(count.trim()):0;
                // The price is read from the order's remarksTwo, not from the entry, so each pass
                // gets the same value; the footer uses it as parsed, or 0 when blank.
                float allPrice = 0;
                if (StringTool.isNotNull(mMyIndentListAll.get(i).getRemarksTwo()))
                    allPrice = Float.valueOf(mMyIndentListAll.get(i).getRemarksTwo());
                MyIndentCntModel mMyIndentCntModel = new MyIndentCntModel(mMyIndentListAll.get(i).getId(),mMyIndentListModel.getRemarks(), mMyIndentListModel.getRemarksOne(), mMyIndentListModel.getRemarksTwo(), count, mMyIndentListAll.get(i).getStatus());
                catchMyIndentListAll.add(mMyIndentCntModel);
                // The footer is added after the last entry; an order with no entries gets only its
                // header row and no footer.
                if(j==(mMyIndentListAll.get(i).getPosReceive().size()-1))
                    catchMyIndentListAll.add(new MyIndentBotmnModel(allCount,allPrice,mMyIndentListAll.get(i).getStatus(), mMyIndentListAll.get(i).getId()));
            }
        }
        return catchMyIndentListAll;
    }

    private void initView() {
        allIndentAppliances = (RecyclerView) mView.findViewById(R.id.allindent_appliances);
        // Vertical linear layout for the rows; the gobuy view is wired here since it is outside
        // the list.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mView.findViewById(R.id.gobuy).setOnClickListener(this);
        allIndentAppliances.setLayoutManager(manager);
    }

    //*********************************************************BTN键数据方法**************************************************************************

    @Override
    public void onClick(View viewid) {
        switch (viewid.getId()){
            case R.id.gobuy:{
                Intent intent = new Intent(mContext, BuyMachineActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
