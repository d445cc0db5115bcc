/*
 * Loads the brand list and total income for a brand-details screen and reports each through its
 * own view callback. initData sends both requests asynchronously, and their responses may arrive
 * in either order. Each parser maps the response to a code: 0 success, 1 server message or network
 * failure, 2 exception. Brands are appended to a list exposed through getTabLayoutData. Income is
 * queried for the userId passed to the constructor. Brands are queried for the logged-in user's
 * oBrandId from the login singleton.
 */
package ixlevia.keystore.Presenter.Income;

import android.content.Context;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeBrandListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeBrandModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.Presenter.BaseActivityPresenter;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.UIActivity.Income.IIncomeBrandDetailsView;
import ixlevia.keystore.UIActivity.Income.IncomeBrandDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IncomeBrandDetailsPresenter extends BaseActivityPresenter<IncomeBrandDetailsActivity>implements IIncomeBrandDetailsPresenter {

    /**
     * Taken from the application when the presenter is constructed.
     */
    private MyOkHttp mMyOkHttp = SampleApplication.getInstance().getMyOkHttp();
    private IIncomeBrandDetailsView mView;
    protected Context mContext;
    private List<IncomeBrandListModel> mIncomeBrandListModel;
    /**
     * Supplied by the caller and used only by the income request.
     */
    private String userId;

    public IncomeBrandDetailsPresenter(IIncomeBrandDetailsView view, Context context,String userid) {
        mView = view;
        mContext = context;
        userId = userid;
        mIncomeBrandListModel = new ArrayList<>();
    }

    /**
     * 获取数据
     * @return mIncomeBrandListModel
     */
    public List<IncomeBrandListModel> getTabLayoutData(){
        // Returns the live list that setAllBrand appends to.
        return this.mIncomeBrandListModel;
    }

    @Override
    public void initData() {
        // Both requests are only enqueued here; neither waits for the other.
        getAllBrand();
        getAllIncomePrice();
    }


    @Override
    public void getAllIncomePrice() {
        Map<String,String> params = new HashMap<>();
        params.put("userId", userId);
        mMyOkHttp.post().url("http://api.example/payment_union/FxTransaction/selectAllPosBrand.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setAllIncomePrice(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        mView.onAllIncomePriceResult("请求超时,请检查网络状况",1);
                    }
                });
    }

    /**
     * 返回数据
     * @param response
     */
    private void setAllIncomePrice(JSONObject response) {
        // Both variables are assigned on every path before the callback.
        String result;
        int code;
        try{
            if(response.getString("msg").equals("1")){
                // On success the raw "data" string is passed to the view unparsed.
                result = response.getString("data");
                code = 0;
            }else{
                result = response.getString("msg");
                code = 1;
            }
        }catch (Exception e){
            e.printStackTrace();
            result = "ExceptionError";
            code = 2;
        }
        mView.onAllIncomePriceResult(result,code);
    }

    @Override
    public void getAllBrand() {
        Map<String,String> params = new HashMap<>();
        params.put("oBrandId", String.valueOf(UserLoginModel.getInstance().getoBrandId()));
        mMyOkHttp.post().url("http://api.example/payment_union/FxPosbrand/selectByobrandId.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setAllBrand(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        mView.onAllBrandResult("请求超时,请检查网络状况",1);
                    }
                });
    }

    /**
     * 返回数据
     * @param response
     */
    private void setAllBrand(JSONObject response) {
        String result;
        int code;
        try{
            if(response.getString("msg").equals("1")){
                Gson gson = new Gson();
                // The whole response is parsed, not just "data"; IncomeBrandModel.getData supplies
                // the list.
                IncomeBrandModel mIncomeBrandModel = gson.fromJson(response.toString(), IncomeBrandModel.class);
                // The list is appended to without clearing, so a second initData adds the brands
                // again.
                mIncomeBrandListModel.addAll(mIncomeBrandModel.getData());
                // The brand list is read through getTabLayoutData; the callback carries only
                // "success".
                result = "success";
                code = 0;
            }else{
                result = response.getString("msg");
                code = 1;
            }
        }catch (Exception e){
            e.printStackTrace();
            result = "ExceptionError";
            code = 2;
        }
        mView.onAllBrandResult(result,code);
    }
}
