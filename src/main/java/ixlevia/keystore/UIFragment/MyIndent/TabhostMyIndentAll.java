/*
 * Lists every order supplied by MyIndentActivity as one flat, mixed list for OrderAdapter. Each
 * order appears as a header, then one row per item, then a footer holding the order's item count
 * and price. onStart builds the adapter the first time it runs. Afterwards it rebuilds only when
 * the host's refresh counter is above the last value applied, and otherwise reattaches the old
 * adapter. Row clicks are dispatched on string tags that the adapter stores on views. A cancel
 * asks for confirmation, posts the order id, and on success removes the order, rebuilds the flat
 * list and asks the host to refresh through MyIndentCallback. The host must implement
 * MyIndentCallback and be a MyIndentActivity.
 */
package ixlevia.keystore.UIFragment.MyIndent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.OrderAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.MyIndentBotmnModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.MyIndentCntModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.MyIndentListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.BuyMachine.BuyMachineActivity;
import ixlevia.keystore.UIActivity.MySelf.IndentDetailsActivity;
import ixlevia.keystore.UIActivity.MySelf.MyIndentActivity;
import ixlevia.keystore.widget.RecyclerExtras;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

public class TabhostMyIndentAll extends Fragment implements View.OnClickListener, RecyclerExtras.OnItemClickListener, RecyclerExtras.OnItemLongClickListener {

    private static final String TAG = "TabhostMyIndentAll";
    private RecyclerView allIndentAppliances;
    private OrderAdapter mAdapter;
    private ArrayList<MyIndentListModel> mMyIndentListModel = new ArrayList<>();
    protected Context mContext;
    protected View mView;
    public MyIndentCallback myIndentCallback;
    /**
     * Last host refresh counter this fragment has applied. It is not updated when a reload finds
     * no orders, so later onStart calls keep reloading until orders appear.
     */
    private int isRefresh = 0;
    /**
     * Set when cancel is tapped and read later by the request and its response handler; it holds
     * the order id as text.
     */
    private String orderId;//本次处理的订单
    private PromptDialog promptDialog;
    /**
     * Holds, for each order in turn, its MyIndentListModel header, its MyIndentCntModel item rows,
     * and a MyIndentBotmnModel footer.
     */
    private List<Object> mAllOrderList  = new ArrayList<>();//所有订单列表


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mContext = getActivity();
        mView = inflater.inflate(R.layout.tabhost_myindentall, container, false);
        // initView must run here, because onStart uses both the RecyclerView and promptDialog that
        // it creates.
        initView();
        return mView;
    }

    @Override
    public void onStart() {
        // onStart runs every time the fragment becomes visible, so this reload check repeats on
        // each return to the tab.
        super.onStart();
        if(mAdapter == null){
            mMyIndentListModel = ((MyIndentActivity)getActivity()).getmMyIndentListModel();//订单总列表
            if(mMyIndentListModel.size() > 0){
                mAllOrderList = traverseAllIndentListModel(mMyIndentListModel);//订单总列表集合
                mAdapter = new OrderAdapter(mContext,mAllOrderList);
                allIndentAppliances.setAdapter(mAdapter);
                LoadClickListener();
                mView.findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                LinearLayout loadingll = (LinearLayout)mView.findViewById(R.id.loadingll);
                loadingll.setVisibility(View.GONE);
            }else{
                mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
            }
        }else{
            int getIsRefresh = ((MyIndentActivity)getActivity()).isRefresh();
            // Example: if the host reports 2 and this fragment last applied 1, the list is rebuilt
            // and 2 is stored; if both are 2, the old adapter is reused.
            if(getIsRefresh > isRefresh){//重新加载数据
                mMyIndentListModel = ((MyIndentActivity)getActivity()).getmMyIndentListModel();
                if(mMyIndentListModel.size() > 0){
                    mAllOrderList = traverseAllIndentListModel(mMyIndentListModel);
                    mAdapter = new OrderAdapter(mContext,mAllOrderList);
                    allIndentAppliances.setAdapter(mAdapter);
                    // Listeners belong to the adapter instance, so every new OrderAdapter needs
                    // them registered again.
                    LoadClickListener();
                    mView.findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                    LinearLayout loadingll = (LinearLayout)mView.findViewById(R.id.loadingll);
                    loadingll.setVisibility(View.GONE);
                    isRefresh = getIsRefresh;
                }else{
                    // Removing the adapter clears the rows of orders that are no longer present.
                    allIndentAppliances.setAdapter(null);
                    AppCompatImageView nullDataImg = (AppCompatImageView)mView.findViewById(R.id.nulldataimg);
                    nullDataImg.setVisibility(View.VISIBLE);

                    LinearLayout loadingll = (LinearLayout)mView.findViewById(R.id.loadingll);
                    loadingll.setVisibility(View.GONE);
                }
            }else{
                // The view may have been recreated, so the existing adapter and its listeners are
                // attached again.
                allIndentAppliances.setAdapter(mAdapter);//直接应用旧数据
                LoadClickListener();
                LinearLayout loadingll = (LinearLayout)mView.findViewById(R.id.loadingll);
                loadingll.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(View view,int position) {
        try {
            // tag_first holds the action name and tag_second holds the order id; both "body" and
            // "enter" open the order details.
            if(view.getTag(R.id.tag_first) != null && (view.getTag(R.id.tag_first) == "body"  ||  view.getTag(R.id.tag_first) == "enter")){
                Intent intent = new Intent(mContext, IndentDetailsActivity.class);
                ArrayList<MyIndentListModel> getMyIndentListModel = new ArrayList<>();
                // Collects the orders whose id equals the tapped id. If none match, get(0) below
                // throws and the catch only prints it, so nothing opens.
                for(int i = 0; i < mMyIndentListModel.size(); i++){//---想法是筛选出与holder所拿到的ID一致的订单集合列表
                    if(mMyIndentListModel.get(i).getId() == Integer.valueOf(view.getTag(R.id.tag_second).toString())){
                        getMyIndentListModel.add(mMyIndentListModel.get(i));
                    }
                }
                // Only the matching orders' item rows are sent, along with the status of the first
                // match.
                ArrayList<MyIndentCntModel> getMyIndentCntModel = traverseCntIndentListModel(getMyIndentListModel);
                intent.putExtra("status",getMyIndentListModel.get(0).getStatus());
                intent.putExtra("id", view.getTag(R.id.tag_second).toString());
                intent.putParcelableArrayListExtra("ListCnt",getMyIndentCntModel);
                startActivity(intent);
            }else if(view.getTag(R.id.tag_first) != null && view.getTag(R.id.tag_first) == "remind"){//提醒发货

                // Only a toast is shown; no request is sent for this action.
                Toast.makeText(mContext,"提醒发货成功",Toast.LENGTH_SHORT).show();
            }else if(view.getTag(R.id.tag_first) != null && view.getTag(R.id.tag_first) == "gopay"){//前往付款
                Intent intent = new Intent(mContext, BuyMachineActivity.class);
                startActivity(intent);
            }else if(view.getTag(R.id.tag_first) != null && view.getTag(R.id.tag_first) == "freeenter"){
                // "freeenter" opens the same purchase screen as "gopay".
                Intent intent = new Intent(mContext, BuyMachineActivity.class);
                startActivity(intent);
            }else if(view.getTag(R.id.tag_first) != null && view.getTag(R.id.tag_first) == "cancel"){//取消订单
                // Stored in a field because the confirm button and the network callbacks run later
                // and read it from there.
                orderId = view.getTag(R.id.tag_second).toString();
                PromptButton confirm = new PromptButton("确定", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        // The loading dialog stays up until setDeleteOrder dismisses it or an
                        // error replaces it.
                        promptDialog.showLoading("正在取消订单...");
                        getDeleteOrder();
                    }
                });
                confirm.setTextColor(Color.parseColor("#00BFFF"));
                confirm.setFocusBacColor(Color.parseColor("#F0F8FF"));
                confirm.setDelyClick(true);
                // The cancel button does nothing and just closes the alert. Only the confirm
                // button, passed last, starts the request.
                promptDialog.showWarnAlert("确定要取消这个订单吗？", new PromptButton("取消", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {

                    }
                }), confirm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemLongClick(View view,int position) {}
    /*************************************************取消订单************************************************/
    private void getDeleteOrder() {//删除后，需要更新数据列表适配器，还有调用删除实时联网
        Map<String, String> params = new HashMap<String, String>();
        // The server receives the order id under the key receiveId.
        params.put("receiveId",orderId);
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("https://api.example/payment_union/FxOrderFrom/deleteOrder.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Any HTTP response that parses as JSON comes here; whether the cancel
                        // worked is decided by the msg field in setDeleteOrder.
                        setDeleteOrder(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A network failure replaces the loading dialog with an error, and the
                        // local list stays unchanged.
                        promptDialog.showError("网络异常,请稍后再试");
                    }
                });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement MyIndentCallback fails at attach time with a
        // RuntimeException.
        if (context instanceof MyIndentCallback) {
            myIndentCallback =(MyIndentCallback)context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    private void setDeleteOrder(JSONObject response) {
        try {
            // The server signals success with msg "1". Any other msg text is shown to the user as
            // the error message.
            if(response.getString("msg").equals("1")){//取消成功
                // Removes the cancelled order from the host-supplied list, which is shared with
                // the host's getter.
                for(int i=0; i < mMyIndentListModel.size(); i++){
                    if(mMyIndentListModel.get(i).getId() == Integer.valueOf(orderId)){
                        mMyIndentListModel.remove(i);
                    }
                }
                // The list is refilled in place, so the same list object given to OrderAdapter in
                // onStart holds the new rows.
                mAllOrderList.clear();
                mAllOrderList.addAll(traverseAllIndentListModel(mMyIndentListModel));
                mAdapter.notifyDataSetChanged();
                promptDialog.dismiss();
                // The host is told only after a successful cancel and after the dialog is closed.
                myIndentCallback.refreshAdapter();
            }else{//操作未成功
                promptDialog.showError(response.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.showError("取消订单失败,请稍后再试");
        }
    }

    /**
     * Implemented by the host so that it can refresh its own data after an order is cancelled.
     */
    public interface MyIndentCallback {
        void refreshAdapter();
    }

    private void LoadClickListener() {
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
    }

    /*****遍历订单详细信息列表*/
    private ArrayList<MyIndentCntModel> traverseCntIndentListModel(ArrayList<MyIndentListModel> mMyIndentListAll){
        // Builds the detail rows sent to IndentDetailsActivity: one MyIndentCntModel per
        // posReceive entry, across all of the given orders.
        ArrayList<MyIndentCntModel> allMyIndentCntModel = new ArrayList<>();
        /*外层是订单列表数据，内层是订单详细信息数据*/
        for(int i = 0; i < mMyIndentListAll.size(); i++){
            for(int j = 0; j < mMyIndentListAll.get(i).getPosReceive().size(); j++){
                MyIndentListModel mMyIndentListModel = mMyIndentListAll.get(i).getPosReceive().get(j);
                String count = "";
                switch (j){
                    case 0:
                        // The count is the text after the first "/" in the order's count field for
                        // that item position, so "A/3" gives "3". With no "/", indexOf is -1 and
                        // the whole string is kept. Only item positions 0 to 4 have a count field;
                        // later items keep an empty count.
                        count = mMyIndentListAll.get(i).getTypeNum().substring(mMyIndentListAll.get(i).getTypeNum().indexOf("/")+1);
                        break;
                    case 1:
                        count =mMyIndentListAll.get(i).getTypeNumTwo().substring(mMyIndentListAll.get(i).getTypeNumTwo().indexOf("/")+1);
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
                    default:
                        break;
                }
                allMyIndentCntModel.add(new MyIndentCntModel(
                        mMyIndentListAll.get(i).getId(),//订单编号
                        mMyIndentListModel.getRemarks(),//type
                        mMyIndentListModel.getRemarksOne(),
                        mMyIndentListModel.getRemarksTwo(),
                        count,//count
                        mMyIndentListAll.get(i).getStatus()));
            }
        }
        return allMyIndentCntModel;
    }


    /*************************************遍历并添加新的结构*********************************************/
    private ArrayList<Object> traverseAllIndentListModel(ArrayList<MyIndentListModel> mMyIndentListAll){
        // Builds the flat adapter list, adding each order's header before its items. An order with
        // no posReceive entries gets a header but no item rows and no footer.
        ArrayList<Object> catchMyIndentListAll = new ArrayList<>();
        try {
            for(int i = 0; i < mMyIndentListAll.size(); i++){//--------------------------------订单列表
                catchMyIndentListAll.add(mMyIndentListAll.get(i));
                int allCount = 0;
                /*外层是订单列表数据，内层是订单详细信息数据*/
                for(int j = 0; j < mMyIndentListAll.get(i).getPosReceive().size(); j++){
                    MyIndentListModel mMyIndentListModel = mMyIndentListAll.get(i).getPosReceive().get(j);
                    String count = "";
                    switch (j){
                        case 0:
                            count = mMyIndentListAll.get(i).getTypeNum().substring(mMyIndentListAll.get(i).getTypeNum().indexOf("/")+1);
                            break;
                        case 1:
                            count =mMyIndentListAll.get(i).getTypeNumTwo().substring(mMyIndentListAll.get(i).getTypeNumTwo().indexOf("/")+1);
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
                        default:
                            break;
                    }
                    // Counts are summed into the footer. For example, items "2" and "3" give 5.
                    // Null, blank or the text "null" counts as 0. Non-numeric text throws and ends the
                    // whole build.
                    allCount += StringTool.isNotNull(count)?Integer.valueOf(count.trim()):0;
                    // The price comes from the order's own remarksTwo, not from the item, and is 0
                    // when blank. The footer receives the value read at the last item.
                    float allPrice = StringTool.isNotNull(mMyIndentListAll.get(i).getRemarksTwo())?Float.valueOf(mMyIndentListAll.get(i).getRemarksTwo()):0f;//计算价格
                    MyIndentCntModel mMyIndentCntModel =  new MyIndentCntModel(mMyIndentListAll.get(i).getId(),mMyIndentListModel.getRemarks(),mMyIndentListModel.getRemarksOne(),mMyIndentListModel.getRemarksTwo(),count,mMyIndentListAll.get(i).getStatus());
                    catchMyIndentListAll.add(mMyIndentCntModel);
                    // The footer is added after the last item, so it carries the full count summed
                    // over all of that order's items.
                    if(j == mMyIndentListAll.get(i).getPosReceive().size() -1){
                        catchMyIndentListAll.add(new MyIndentBotmnModel(allCount,allPrice,mMyIndentListAll.get(i).getStatus(),mMyIndentListAll.get(i).getId()));
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the build, and the list returned holds only the entries added
            // before it.
            e.printStackTrace();
        }
        return catchMyIndentListAll;
    }

    private void initView() {
        allIndentAppliances = (RecyclerView)mView.findViewById(R.id.allindent_appliances);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mView.findViewById(R.id.gobuy).setOnClickListener(this);
        allIndentAppliances.setLayoutManager(manager);
        /****设置订单操作*/
        promptDialog = new PromptDialog(getActivity());
        // The dialog is created once per view and reused for the confirm, loading and error states
        // of a cancel.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(100);
    }



    @Override
    public void onClick(View v) {
        int viewid = v.getId();
        switch (viewid){
            // The go-buy button opens the same purchase screen as the "gopay" row action.
            case R.id.gobuy:
                Intent intent = new Intent(mContext, BuyMachineActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
