/*
 * Fetches the team profit-share breakdown for one bill and splits it into the current user's own
 * figures and everyone else's. The caller sets the bill id, then initData posts it. The
 * asynchronous response is parsed into the entry list. The user's own entry fills teamDeal and
 * allIncome and is dropped from the list, and the other entries' prices are summed into allUsed.
 * The view then gets onLoadResult with code 1 for success or 3 for any failure, and reads the
 * results through the getters.
 */
package ixlevia.keystore.Presenter.MySelf;

import android.content.Context;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.MyBillTeamDetailsListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.MyBillTeamDetailsModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.Presenter.BaseActivityPresenter;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.UIActivity.MySelf.IBusinessActivateView;
import ixlevia.keystore.UIActivity.MySelf.MyBillTeamDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyBillTeamDetailsPreseneter extends BaseActivityPresenter<MyBillTeamDetailsActivity> {

    /**
     * Must be set through setBillId before initData, because it is sent unchanged as the request's
     * billId parameter.
     */
    private String billId;
    /**
     * These defaults of "0" and 0 stay in place unless the parsed response contains the current
     * user's entry or other members' entries.
     */
    private String teamDeal = "0";
    private String allIncome = "0";
    private float allUsed = 0;
    /**
     * Filled from the response and then left holding only the other members' entries; the getter
     * returns this same list.
     */
    private List<MyBillTeamDetailsListModel> mBusinessInfoListModel = new ArrayList<>();
    private IBusinessActivateView mView;
    protected Context mContext;

    public MyBillTeamDetailsPreseneter(IBusinessActivateView mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getAllIncome() {
        return allIncome;
    }

    public float getAllUsed() {
        return allUsed;
    }

    public String getTeamDeal() {
        return teamDeal;
    }

    public List<MyBillTeamDetailsListModel> getmBusinessInfoListModel() {
        return mBusinessInfoListModel;
    }

    @Override
    public void initData() {
        getSelectPosInformation();
    }

    /**
     * 按账单ID获取团队分润明细
     */
    private void getSelectPosInformation() {
        Map<String, String> params = new HashMap<>();
        params.put("billId", billId);
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://app.example/payment_union/FxBillDetailController/selectProfitReturnDetail.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSelectPosInformation(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        mView.onLoadResult("请求超时,请稍后再试！" + statusCode, 3);
                    }
                });

    }

    /**
     * 团队分润明细结果：当前用户一项计入团队交易和收益并移出列表，其余项累加到已分配金额
     *
     * @param response JSONObject
     */
    private void setSelectPosInformation(JSONObject response) {
        try {
            Gson gson = new Gson();
            MyBillTeamDetailsModel myBillTeamDetailsModel = gson.fromJson(response.toString(), MyBillTeamDetailsModel.class);
            // The server marks success with msg "1"; a null data list is reported to the view the
            // same way as a failure message.
            if ("1".equals(myBillTeamDetailsModel.getMsg()) && myBillTeamDetailsModel.getData() != null) {
                mBusinessInfoListModel.addAll(myBillTeamDetailsModel.getData());
                if (mBusinessInfoListModel.size() > 0) {
                    // Removing the matched entry shifts the next one into index i, so i-- makes
                    // the loop recheck that slot. For entries A (other member, price 2), B
                    // (current user, price 5) and C (other member, price 3): A adds 2, B sets
                    // allIncome to the text of 5 and is removed, then C sits at index 1 and adds
                    // 3. That leaves allUsed at 5 and a list of A and C.
                    for (int i = 0; i < mBusinessInfoListModel.size(); i++) {
                        // A null userId throws here, and the catch below reports it to the view
                        // with code 3.
                        if (mBusinessInfoListModel.get(i).getUserId().equals(UserLoginModel.getInstance().getId())) {
                            teamDeal = mBusinessInfoListModel.get(i).getTransactionPrice();
                            allIncome = String.valueOf(mBusinessInfoListModel.get(i).getPrice());
                            mBusinessInfoListModel.remove(i);
                            i--;
                        } else {
                            allUsed = allUsed + mBusinessInfoListModel.get(i).getPrice();
                        }
                    }
                }
                mView.onLoadResult(null, 1);
            } else {
                mView.onLoadResult("加载失败,请稍后再试！", 3);
            }
        } catch (Exception e) {

            e.printStackTrace();
            mView.onLoadResult(e.toString(), 3);
        }
    }
}
