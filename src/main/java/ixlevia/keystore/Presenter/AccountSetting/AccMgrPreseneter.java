/*
 * Lists, deletes and switches the accounts stored in the local user table, reporting each outcome
 * to the view as a message plus a code (0 success, 1 server message or network failure, 2
 * exception, 3 deleted account was the logged-in one). Switching is an asynchronous chain:
 * changeAcc, getSendLogin, setSendRequest, getRuleInfo, setRuleInfo. It logs in again with the
 * stored phone and password, marks only that phone as logged in, and loads its income rules. The
 * view hears about a switch only at the end of the chain. LoginOut reports success at once,
 * without touching the database or network.
 */
package ixlevia.keystore.Presenter.AccountSetting;

import android.content.Context;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataHelper.UserInfoHelper;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.DataBase.DataModel.SQLLite.UserInfoModel;
import ixlevia.keystore.DataBase.DataModel.StaticModel.FinalStaticModel;
import ixlevia.keystore.Presenter.BaseActivityPresenter;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.UIActivity.AccountSetting.AccSettingAccMgrActivity;
import ixlevia.keystore.UIActivity.AccountSetting.IAccMgrView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccMgrPreseneter extends BaseActivityPresenter<AccSettingAccMgrActivity>implements IAccMgrPresenter {

    private IAccMgrView mView;
    /**
     * Created once and refilled in place by initData, so an adapter holding the reference from
     * getAdapterData sees every reload.
     */
    private ArrayList<UserInfoModel> mModel;
    protected Context mContext;

    public AccMgrPreseneter(IAccMgrView view, Context context) {
        mView = view;
        mModel = new ArrayList<>();
        mContext = context;
    }

    /**
     * 获取数据
     * @return mModel
     */
    public List<UserInfoModel> getAdapterData() {
        // Returns the live list itself, not a copy.
        return this.mModel;
    }

    @Override
    public void LoginOut() {
        String result = "1";
        int code = 0;
        // Reports result "1" with code 0 unconditionally.
        mView.onLoginOutResult(result,code);
    }

    @Override
    public void initData() {
        // Cleared first so a repeated initData does not duplicate rows.
        mModel.clear();
        final UserInfoHelper mUserHelper = UserInfoHelper.getInstance(mContext,2);
        mUserHelper.openReadLink();
        if(mUserHelper != null){
            // The selection "1=1" matches every row, so every stored account is loaded.
            ArrayList<UserInfoModel> list = mUserHelper.query("1=1");
            mUserHelper.closeLink();
            // A null query result is treated as an empty list.
            mModel.addAll(list == null ? new ArrayList() : list);
            mView.refreshAdapter();
        }
    }

    @Override
    public void changeAcc(String userId) {
        UserInfoHelper mUserHelper = UserInfoHelper.getInstance(mContext,2);
        mUserHelper.openWriteLink();
        // The selection is built by string concatenation with the phone number. If no row matches,
        // no request is sent and the view gets no callback.
        ArrayList<UserInfoModel> mChangeAcc = mUserHelper.query("userPhone=" + userId);
        mUserHelper.closeLink();
        if(mChangeAcc.size() > 0){
            // Uses the first matching row's phone and stored password, plus the push client id for
            // this device.
            getSendLogin(mChangeAcc.get(0).getUserPhone(),
                    mChangeAcc.get(0).getUserPassword(),
                    PushManager.getInstance().getClientid(mContext));
        }
    }

    @Override
    public void delAcc(String userId) {
        // The defaults stand for success; the branches below overwrite them.
        String result = "1";
        int code = 0;
        UserInfoHelper mUserHelper = null;
        try{
            mUserHelper = UserInfoHelper.getInstance(mContext,2);
            mUserHelper.openWriteLink();
            ArrayList<UserInfoModel> mDelAcc = mUserHelper.query("userPhone=" + userId);
            // A row is deleted only if one exists for the phone; otherwise code 1 is reported.
            if(mDelAcc.size() > 0){
                mUserHelper.delete("userPhone=" + userId);
                // The row was read before deletion, so its loginState still tells whether the
                // current account was removed; that case gives code 3 and a re-login prompt.
                if(mDelAcc.get(0).getLoginState() == 1){
                    result = "请重新登录";
                    code = 3;
                }
            }else{
                result = "UnkonwError";
                code = 1;
            }
        }catch (Exception e){
            e.printStackTrace();
            result = "ExceptionError";
            code = 2;
        }finally {
            // The link is closed whether or not the query or delete threw. The null check covers
            // getInstance itself failing.
            if(mUserHelper != null){
                mUserHelper.closeLink();
            }
        }
        mView.onDelAccResult(result,code);
    }

    /**
     * 用数据库中保存的电话密码登录
     * @param getUserNumb phone
     * @param getUserPwd password
     */
    private void getSendLogin(String getUserNumb, String getUserPwd,String clientid) {
        Map<String,String> params = new HashMap<>();
        params.put("phone",getUserNumb);
        params.put("pwd",getUserPwd);
        params.put("oBrandId",FinalStaticModel.oBrandId);
        params.put("clientid",clientid);
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("https://api.example/payment_union/user/login.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSendRequest(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A transport failure ends the switch with code 1 and a timeout message.
                        mView.onChangeAccResult("请求超时,请检查网络状况",1);
                    }
                });

    }

    /**
     * 解析上面方法取得的数据
     * @param response
     */
    private void setSendRequest(JSONObject response) {
        try{
            // A "msg" of "1" marks success. Any other value is passed back to the view as the
            // message with code 1.
            if(response.getString("msg").equals("1")){
                Gson gson = new Gson();
                UserLoginModel mUserLoginModel = UserLoginModel.getInstance();
                // The "data" object is copied into the shared login singleton, which getRuleInfo
                // then reads for the user id.
                mUserLoginModel.setUserLoginModel(gson.fromJson(response.getString("data"), UserLoginModel.class));
                final UserInfoHelper mUserHelper = UserInfoHelper.getInstance(mContext, 2);

                mUserHelper.openWriteLink();
                // Every row with loginState 1 is reset to 0 before the new phone is set to 1.
                // Afterwards only the phone just logged in is marked.
                ArrayList<UserInfoModel> mPublicArray = mUserHelper.query("1=1");
                if (mPublicArray.size() > 0) {
                    for(int i = 0;i < mPublicArray.size();i++){
                        if(mPublicArray.get(i).getLoginState() == 1){
                            mPublicArray.get(i).setLoginState(0);
                            mUserHelper.update(mPublicArray.get(i),"userPhone=" + mPublicArray.get(i).getUserPhone());
                        }
                    }
                }
                ArrayList<UserInfoModel> temArr = mUserHelper.query("userPhone=" + mUserLoginModel.getPhone());
                // If the returned phone has no local row, get(0) throws and the catch reports code
                // 2.
                UserInfoModel mChangeState = temArr.get(0);
                mChangeState.setLoginState(1);
                mUserHelper.update(mChangeState,"userPhone=" + mUserLoginModel.getPhone());
                mUserHelper.closeLink();
                // Rules are fetched only after the local state is updated. This method sends no
                // success callback; setRuleInfo sends it.
                getRuleInfo();
            }else{
                mView.onChangeAccResult(response.getString("msg"),1);
            }
        }catch (Exception e){
            e.printStackTrace();
            mView.onChangeAccResult("ExceptionError",2);
        }


    }

    /**
     * 获取用户的收益规则
     */
    private void getRuleInfo() {
        Map<String,String> params = new HashMap<>();
        // The id comes from the login singleton filled in setSendRequest.
        params.put("userId",String.valueOf(UserLoginModel.getInstance().getId()));
        SampleApplication.getInstance().getMyOkHttp()
                .post().url("http://api.example/payment_union/ZhTest/selectListByoBrandId.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setRuleInfo(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failure here also ends the switch through onChangeAccResult with code
                        // 1.
                        mView.onChangeAccResult("请求超时,请检查网络状况",1);
                    }
                });
    }

    /**
     * 解析上面获取的收益规则
     */

    private void setRuleInfo(JSONObject response) {
        String result = "1";
        int code = 0;
        try{
            if(response.getString("msg").equals("1")){
                Gson gson = new Gson();
                IncomeRuleModel mIncomeRuleModel = gson.fromJson(response.getString("data"), IncomeRuleModel.class);
                // The first profit type is preselected. An empty list is replaced by a single
                // selected placeholder entry with id -1 and label "全部".
                if(mIncomeRuleModel.getProfitPosTypes().size() > 0){
                    mIncomeRuleModel.getProfitPosTypes().get(0).setOnSelect(true);
                }else{
                    ArrayList<IncomeRuleListModel> mIncomeRuleListModel = new ArrayList<>();
                    mIncomeRuleListModel.add(new IncomeRuleListModel(null,-1,null,null,null,"全部",true));
                    mIncomeRuleModel.setProfitPosTypes(mIncomeRuleListModel);
                }
                // The parsed rules become the shared IncomeRuleModel singleton's content.
                IncomeRuleModel.getInstance().setIncomeRuleModel(mIncomeRuleModel);
            }else{
                result = response.getString("msg");
                code = 1;
            }
        }catch (Exception e){
            e.printStackTrace();
            result = "ExceptionError";
            code = 2;

        }
        // The single final report of a switch: code 0 only when both requests succeeded.
        mView.onChangeAccResult(result,code);
    }
}
