/*
 * Shows the host MyIndentActivity's pending-payment orders as one flat RecyclerView list and lets
 * the user open an order's details, go to the buy screen or cancel an order. onStart builds the
 * list once from the activity's data, and setUserVisibleHint rebuilds it when the activity's
 * refresh counter has grown past the last value this fragment saw. traverseAllIndentListModel
 * flattens each order into a header row, one row per received item and a footer row with totals,
 * which OrderAdapter renders. Cancelling stores the tapped id in orderId and asks for confirmation
 * through a PromptDialog. It then posts the request, and on success drops the order locally and
 * notifies the host through MyIndentWaitPayCallback.
 */
package ixlevia.keystore.UIFragment.MyIndent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * The host must implement MyIndentWaitPayCallback, checked in onAttach, and must be a
 * MyIndentActivity, because getActivity() is cast to it to read the order list and the refresh
 * counter.
 */
public class TabhostMyIndentWaitPay extends Fragment implements View.OnClickListener, RecyclerExtras.OnItemClickListener, RecyclerExtras.OnItemLongClickListener {

    private static final String TAG = TabhostMyIndentWaitPay.class.getSimpleName();
    protected Context mContext;
    protected View mView;
    private RecyclerView allIndentAppliances;
    private OrderAdapter mAdapter;//所有适配
    private ArrayList<MyIndentListModel> mMyIndentListModel = new ArrayList<>();
    /**
     * Last refresh counter applied from MyIndentActivity. onStart never sets it, so it stays 0
     * until the first reload in setUserVisibleHint.
     */
    private int isRefresh = 0;

    /**
     * Flat rows for the adapter: each order, then its item rows, then its footer. It is always
     * rebuilt from mMyIndentListModel, never edited row by row.
     */
    private List<Object> mAllOrderList = new ArrayList<>();

    private PromptDialog promptDialog;

    /**
     * Shared between the cancel click, the request body and the response handler, because the
     * request runs later from the dialog's confirm button.
     */
    private String orderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // mView must exist before initView, and onStart and setUserVisibleHint later look up
        // placeholders in it.
        mView = inflater.inflate(R.layout.tabhost_myindentall, container, false);
        initView();
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Does nothing until onStart has created the adapter, so the first load is left to
        // onStart.
        if (isVisibleToUser && mAdapter != null) {
            int getIsRefresh = ((MyIndentActivity) getActivity()).isRefresh();
            // Reloads only when the activity's counter is higher than the stored one. With stored
            // 2 and activity 3 it reloads and stores 3; with 3 and 3 it keeps the current list.
            if (getIsRefresh > isRefresh) {
                mMyIndentListModel.clear();
                mMyIndentListModel.addAll(((MyIndentActivity) getActivity()).getmMyIndentListWaitPay());
                mAllOrderList.clear();
                // An empty order list shows the nulldataimg placeholder instead of rows; both
                // branches hide the loading view.
                if (mMyIndentListModel.size() > 0) {
                    mAllOrderList.addAll(traverseAllIndentListModel(mMyIndentListModel));
                    mView.findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                    mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
                } else {
                    mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
                }
                isRefresh = getIsRefresh;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is created only once, on the first start, even when there are no orders
        // yet. Later starts reattach the same adapter and listeners.
        if (mAdapter == null) {
            mMyIndentListModel.addAll(((MyIndentActivity) getActivity()).getmMyIndentListWaitPay());
            if (mMyIndentListModel.size() > 0) {
                mAllOrderList.addAll(traverseAllIndentListModel(mMyIndentListModel));
                mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
            } else {
                mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
            }
            mAdapter = new OrderAdapter(mContext, mAllOrderList);
            allIndentAppliances.setAdapter(mAdapter);
            LoadClickListener();

        } else {

            allIndentAppliances.setAdapter(mAdapter);
            LoadClickListener();
            // The list kept from the first start decides which placeholder shows; no data is
            // reloaded here.
            if (mMyIndentListModel.size() > 0) {
                mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
            } else {
                mView.findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.loadingll).setVisibility(View.GONE);
            }
        }


    }

    /**
     * Set in onAttach and called only after a cancellation succeeds.
     */
    public MyIndentWaitPayCallback myIndentWaitPayCallback;

    @Override
    public void onItemClick(View view, int position) {
        try {
            // The first view tag picks the action ("body", "gopay" or "cancel") and the second tag
            // holds the order id. A missing first tag does nothing.
            if (view.getTag(R.id.tag_first) != null && view.getTag(R.id.tag_first) == "body") {//身体点击 查看详情
                Intent intent = new Intent(mContext, IndentDetailsActivity.class);
                ArrayList<MyIndentListModel> getMyIndentListModel = new ArrayList<>();

                // Collects the orders whose id matches the tapped id. If none match, get(0) below
                // throws and the catch only prints the trace, so no screen opens.
                for (int i = 0; i < mMyIndentListModel.size(); i++) {
                    if (mMyIndentListModel.get(i).getId() == Integer.valueOf(view.getTag(R.id.tag_second).toString())) {
                        getMyIndentListModel.add(mMyIndentListModel.get(i));
                    }
                }
                // The details screen receives the order's status, its id and its item rows without
                // header or footer.
                ArrayList<MyIndentCntModel> getMyIndentCntModel = traverseCntIndentListModel(getMyIndentListModel);
                intent.putExtra("status", getMyIndentListModel.get(0).getStatus());
                intent.putExtra("id", view.getTag(R.id.tag_second).toString());
                intent.putParcelableArrayListExtra("ListCnt", getMyIndentCntModel);
                startActivity(intent);
            } else if (view.getTag(R.id.tag_first) != null && view.getTag(R.id.tag_first) == "gopay") {
                Intent intent = new Intent(mContext, BuyMachineActivity.class);
                startActivity(intent);
            } else if (view.getTag(R.id.tag_first) != null && view.getTag(R.id.tag_first) == "cancel") {
                // The id is read here but used only after the user confirms in the dialog.
                this.orderId = view.getTag(R.id.tag_second).toString();
                PromptButton confirm = new PromptButton("确定", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton promptButton) {
                        promptDialog.showLoading("正在取消订单...");
                        getDeleteOrder();
                    }
                });
                confirm.setTextColor(Color.parseColor("#00BFFF"));
                confirm.setFocusBacColor(Color.parseColor("#F0F8FF"));
                confirm.setDelyClick(true);
                // The cancel button closes the alert without sending anything.
                promptDialog.showWarnAlert("确定要取消这个订单吗？", new PromptButton("取消", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton promptButton) {
                    }
                }), confirm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getDeleteOrder() {
        Map<String, String> params = new HashMap<>();
        // The server receives the stored order id under the key receiveId.
        params.put("receiveId", orderId);
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://api.example/payment_union/FxOrderFrom/deleteOrder.action")
                .params(params)
                .tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                setDeleteOrder(response);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A failed request shows a generic network error and leaves the list unchanged.
                promptDialog.showError("网络异常,请稍后再试");
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time if the host lacks the callback, so refreshAdapter can later be
        // called without a null check.
        if (context instanceof MyIndentWaitPayCallback) {
            myIndentWaitPayCallback = (MyIndentWaitPayCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    private void setDeleteOrder(JSONObject response) {

        try {

            // A msg of "1" counts as success. Any other msg text is shown to the user as the
            // error.
            if (response.getString("msg").equals("1")) {
                // Removes the cancelled order from the source list, then rebuilds the flat list so
                // the header, item and footer rows stay together.
                for (int i = 0; i < mMyIndentListModel.size(); i++) {
                    if (mMyIndentListModel.get(i).getId() == Integer.valueOf(orderId)) {
                        mMyIndentListModel.remove(i);
                    }
                }
                mAllOrderList.clear();
                mAllOrderList.addAll(traverseAllIndentListModel(mMyIndentListModel));
                mAdapter.notifyDataSetChanged();
                promptDialog.dismiss();
                // Lets the host activity update its own data after the local list has changed.
                myIndentWaitPayCallback.refreshAdapter();
            } else {
                promptDialog.showError(response.getString("msg"));
            }

        } catch (Exception e) {
            // A missing msg field or a non-numeric orderId lands here and shows a generic failure.
            e.printStackTrace();
            promptDialog.showError("取消订单失败,请稍后再试");
        }
    }

    /**
     * Implemented by the host activity and called once per successful cancellation.
     */
    public interface MyIndentWaitPayCallback {
        public void refreshAdapter();
    }

    /**
     * Long presses are registered but ignored.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Called after each setAdapter in onStart so the adapter reports clicks to this fragment.
     */
    private void LoadClickListener() {
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
    }

    /**
     * Builds the same item rows as traverseAllIndentListModel, without header or footer rows, for
     * the details screen.
     */
    private ArrayList<MyIndentCntModel> traverseCntIndentListModel(ArrayList<MyIndentListModel> mMyIndentListAll) {
        ArrayList<MyIndentCntModel> allMyIndentCntModel = new ArrayList<>();
        for (int i = 0; i < mMyIndentListAll.size(); i++) {
            for (int j = 0; j < mMyIndentListAll.get(i).getPosReceive().size(); j++) {
                MyIndentListModel mMyIndentListModel = mMyIndentListAll.get(i).getPosReceive().get(j);
                /**注意，当接口有方法进行修改时，这里必须改！！！！！*/
                String count = "";
                // Only the first five items get a count, each from its matching typeNum getter;
                // items past the fifth get an empty count. The count is the text after the first
                // slash, so "x/4" gives "4". With no slash, indexOf returns -1 and the whole
                // string is used.
                switch (j) {
                    case 0:
                        count = mMyIndentListAll.get(i).getTypeNum().substring(mMyIndentListAll.get(i).getTypeNum().indexOf("/") + 1);
                        break;
                    case 1:
                        count = mMyIndentListAll.get(i).getTypeNumTwo().substring(mMyIndentListAll.get(i).getTypeNumTwo().indexOf("/") + 1);
                        break;
                    case 2:
                        count = mMyIndentListAll.get(i).getTypeNumThree().substring(mMyIndentListAll.get(i).getTypeNumThree().indexOf("/") + 1);
                        break;
                    case 3:
                        count = mMyIndentListAll.get(i).getTypeNumFour().substring(mMyIndentListAll.get(i).getTypeNumFour().indexOf("/") + 1);
                        break;
                    case 4:
                        count = mMyIndentListAll.get(i).getTypeNumFive().substring(mMyIndentListAll.get(i).getTypeNumFive().indexOf("/") + 1);
                        break;
                }
                allMyIndentCntModel.add(new MyIndentCntModel(mMyIndentListAll.get(i).getId(), mMyIndentListModel.getRemarks(),
                        mMyIndentListModel.getRemarksOne(), mMyIndentListModel.getRemarksTwo(),
                        count, mMyIndentListAll.get(i).getStatus()));
            }
        }
        return allMyIndentCntModel;
    }

    /**
     * Returns, for each order in turn, the order itself as a header, then one MyIndentCntModel per
     * received item, then one MyIndentBotmnModel footer. An order with no items gets only its
     * header. A count that passes isNotNull but is not a number throws NumberFormatException out
     * of this method.
     */
    private ArrayList<Object> traverseAllIndentListModel(ArrayList<MyIndentListModel> mMyIndentListAll) {

        ArrayList<Object> catchMyIndentListAll = new ArrayList<>();

        for (int i = 0; i < mMyIndentListAll.size(); i++) {
            catchMyIndentListAll.add(mMyIndentListAll.get(i));
            // Reset for each order and summed over all of that order's items for its footer.
            int allCount = 0;
            for (int j = 0; j < mMyIndentListAll.get(i).getPosReceive().size(); j++) {
                MyIndentListModel mMyIndentListModel = mMyIndentListAll.get(i).getPosReceive().get(j);
                /**注意，当接口有方法进行修改时，这里必须改！！！！！*/
                String count = "";
                // Same per-position count rule as in traverseCntIndentListModel: item j reads the
                // j-th typeNum getter, and only five positions exist.
                switch (j) {
                    case 0:
                        count = mMyIndentListAll.get(i).getTypeNum().substring(mMyIndentListAll.get(i).getTypeNum().indexOf("/") + 1);
                        break;
                    case 1:
                        count = mMyIndentListAll.get(i).getTypeNumTwo().substring(mMyIndentListAll.get(i).getTypeNumTwo().indexOf("/") + 1);
                        break;
                    case 2:
                        count = mMyIndentListAll.get(i).getTypeNumThree().substring(mMyIndentListAll.get(i).getTypeNumThree().indexOf("/") + 1);
                        break;
                    case 3:
                        count = mMyIndentListAll.get(i).getTypeNumFour().substring(mMyIndentListAll.get(i).getTypeNumFour().indexOf("/") + 1);
                        break;
                    case 4:
                        count = mMyIndentListAll.get(i).getTypeNumFive().substring(mMyIndentListAll.get(i).getTypeNumFive().indexOf("/") + 1);
                        break;
                }

                // A blank count or the literal text "null" adds 0. For counts "3" and "null", the
                // footer total is 3.
                allCount += StringTool.isNotNull(count) ? Integer.valueOf(count.trim()) : 0;
                MyIndentCntModel mMyIndentCntModel = new MyIndentCntModel(mMyIndentListAll.get(i).getId(),
                        mMyIndentListModel.getRemarks(), mMyIndentListModel.getRemarksOne(), mMyIndentListModel.getRemarksTwo(),
                        count, mMyIndentListAll.get(i).getStatus());
                catchMyIndentListAll.add(mMyIndentCntModel);
                // The footer goes right after the order's last item row, so it always closes that
                // order's group.
                if (j == mMyIndentListAll.get(i).getPosReceive().size() - 1) {
                    float allPrice = 0;
                    // The footer price is the order's remarksTwo parsed as a float, so "12.5"
                    // gives 12.5. A value that fails isNotNull leaves 0.
                    if (StringTool.isNotNull(mMyIndentListAll.get(i).getRemarksTwo())) {
                        allPrice = Float.valueOf(mMyIndentListAll.get(i).getRemarksTwo());
                    }
                    catchMyIndentListAll.add(new MyIndentBotmnModel(allCount, allPrice, mMyIndentListAll.get(i).getStatus(), mMyIndentListAll.get(i).getId()));
                }
            }
        }
        return catchMyIndentListAll;
    }


    /**
     * Runs from onCreateView, before onStart attaches the adapter. It also creates the dialog that
     * the cancel flow relies on.
     */
    private void initView() {
        allIndentAppliances = (RecyclerView) mView.findViewById(R.id.allindent_appliances);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        allIndentAppliances.setLayoutManager(manager);
        mView.findViewById(R.id.gobuy).setOnClickListener(this);
        promptDialog = new PromptDialog(getActivity());
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(100);
    }

    @Override
    public void onClick(View viewid) {
        // Only the gobuy button is registered with this listener, and it opens the buy screen.
        switch (viewid.getId()) {
            case R.id.gobuy:
                Intent intent = new Intent(mContext, BuyMachineActivity.class);
                startActivity(intent);
                break;
        }
    }
}
