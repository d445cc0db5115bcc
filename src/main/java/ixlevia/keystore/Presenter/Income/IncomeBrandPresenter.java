/*
 * Drives the brand-income screen with three requests: brand list, total income and a paged list of
 * direct friends. initData loads page 1 of friends together with the other two, all
 * asynchronously. Brand and income responses are parsed as in the details presenter: 0 success, 1
 * server message or network failure, 2 exception. Friend entries arrive as strings split on "---"
 * into four fields and are appended to mIncomeTeamListModel, which getAdapterData exposes. Each
 * friend response ends with refreshAdapter, whatever its outcome. A failed friend request is
 * reported through onAllBrandResult.
 */
package ixlevia.keystore.Presenter.Income;

import android.content.Context;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeBrandListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeBrandModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeTeamListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.Presenter.BaseActivityPresenter;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.UIActivity.Income.IIncomeBrandView;
import ixlevia.keystore.UIActivity.Income.IncomeBrandActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IncomeBrandPresenter extends BaseActivityPresenter<IncomeBrandActivity>implements IIncomeBrandPresenter {

    private static final String TAG = "111111";
    private MyOkHttp mMyOkHttp = SampleApplication.getInstance().getMyOkHttp();
    private IIncomeBrandView mView;
    protected Context mContext;
    private List<IncomeBrandListModel> mIncomeBrandListModel;
    private List<IncomeTeamListModel> mIncomeTeamListModel;
    /**
     * Holds the login singleton's reference from construction; user ids for income and friends
     * come from it.
     */
    private UserLoginModel mUserLoginModel = UserLoginModel.getInstance();

    public IncomeBrandPresenter(IIncomeBrandView view, Context context) {
        mView = view;
        mContext = context;
        mIncomeBrandListModel = new ArrayList<>();
        mIncomeTeamListModel = new ArrayList<>();
    }

    /**
     * 获取数据
     * @return mIncomeTeamListModel
     */
    public List<IncomeTeamListModel> getAdapterData() {
        // Returns the live list that setAllFri appends to.
        return this.mIncomeTeamListModel;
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
        getAllBrand();
        // The first page is "1"; later pages are requested by calling getAllFri directly.
        getAllFri(String.valueOf(1));
        getAllIncomePrice();
    }

    @Override
    public void getAllIncomePrice() {
        Map<String,String> params = new HashMap<>();
        params.put("userId", String.valueOf(mUserLoginModel.getId()));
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
                // Appended without clearing, so a second initData adds the brands again.
                mIncomeBrandListModel.addAll(mIncomeBrandModel.getData());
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

    @Override
    public void getAllFri(String page) {
        Map<String,String> params = new HashMap<>();
        params.put("userId", String.valueOf(mUserLoginModel.getId()));
        params.put("page",page);
        // The page size is fixed at 15 entries.
        params.put("size","15");
        mMyOkHttp.post().url("http://api.example/payment_union/FxNewTeamIncomeDetails/findLowInfo.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setAllFri(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failed friend request is reported through the brand callback with code
                        // 1.
                        mView.onAllBrandResult("请求超时,请检查网络状况",1);
                    }
                });
    }

    /**
     * 解析返回数据
     * @param response
     */
    private void setAllFri(JSONObject response) {
        try{
            if(response.getString("msg").equals("1")){
                String getData = response.getString("data");
                // An empty page is detected by comparing the raw string with "[]" and tells the
                // view through nullDataAdapter.
                if(!getData.equals("[]")){
                    JSONArray getDataList = new JSONArray(getData);
                    for(int i = 0;i < getDataList.length();i++){
                        // For example, "12---n---p---2" splits into userId "12", name "n", picture
                        // "p" and level "2".
                        String[] tempData = getDataList.getString(i).split("---");
                        // Entries with fewer than four parts are skipped; parts after the fourth
                        // are ignored.
                        if(tempData.length > 3){
                            IncomeTeamListModel tempIncomeTeamListModel = new IncomeTeamListModel();
                            tempIncomeTeamListModel.setUserId(tempData[0]);
                            tempIncomeTeamListModel.setName(tempData[1]);
                            tempIncomeTeamListModel.setPicture(tempData[2]);
                            tempIncomeTeamListModel.setLevel(tempData[3]);
                            // Entries are appended, so page 2 follows page 1 in the same list.
                            mIncomeTeamListModel.add(tempIncomeTeamListModel);
                        }
                    }
                }else{
                    mView.nullDataAdapter();
                }
            }else{
                // A non-"1" message goes to the view through onAllBrandResult with code 1.
                mView.onAllBrandResult(response.getString("msg"),1);
            }
        }catch (Exception e){
            e.printStackTrace();
            // A parse failure is shown as an empty list.
            mView.nullDataAdapter();
        }
        // Runs on every path, including after an empty page, a server message or an exception.
        mView.refreshAdapter();
    }
}
