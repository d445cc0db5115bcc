/*
 * Performs a two-stage login. getSendLogin posts the credentials and setSendRequest checks the
 * reply. On success, setLoginSuccess stores the user in the UserLoginModel singleton and the local
 * user table, then getRuleInfo fetches profit rules that setRuleInfo stores in the IncomeRuleModel
 * singleton. The view hears of success only at the end of the second stage, through onLoginResult
 * with code 0; code 1 carries a server message or the timeout text, and code 2 a parsing
 * exception. The password passed to getSendLogin is kept in a field so the later database write
 * can use it.
 */
package ixlevia.keystore.Presenter.Login;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataHelper.UserInfoHelper;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.DataBase.DataModel.SQLLite.UserInfoModel;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.UIActivity.Login.ILoginView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginPresenterCompl implements ILoginPresenter{

    private ILoginView iLoginView;

    private static final String TAG = "LoginPresenterCompl";

    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();

    private UserInfoHelper mUserHelper;

    /**
     * Password of the latest getSendLogin call; setLoginSuccess reads it after the network reply,
     * so it belongs to the last request sent from this instance.
     */
    private String pwd = "";

    public LoginPresenterCompl(UserInfoHelper mUserHelper, ILoginView iLoginView){

        this.mUserHelper = mUserHelper;
        this.iLoginView = iLoginView;

    }

    /**
     * @param data
     * 解析登录返回的用户基本信息
     */
    public void setLoginSuccess(String data,boolean rememberAcc){

        // Copies the parsed reply into the shared UserLoginModel instance, which getRuleInfo later
        // reads for the user id.
        Gson gson = new Gson();
        UserLoginModel mUserLoginModel = UserLoginModel.getInstance();
        mUserLoginModel.setUserLoginModel(gson.fromJson(data, UserLoginModel.class));

        // Every stored row with loginState 1 is set to 0 and written back keyed by its phone, so
        // rows from earlier logins lose that marker before this login's record is handled.
        mUserHelper.openWriteLink();
        ArrayList<UserInfoModel> mPublicArray = mUserHelper.query("1=1");

        if (mPublicArray.size() > 0){

            for (int i = 0;i < mPublicArray.size();i++){

                if (mPublicArray.get(i).getLoginState() == 1){

                    mPublicArray.get(i).setLoginState(0);
                    mUserHelper.update(mPublicArray.get(i),
                            "userPhone=" + mPublicArray.get(i).getUserPhone());

                }

            }

        }

        // Remembering the account inserts a record built from the phone, the password kept from
        // getSendLogin and the profile fields of the reply; otherwise any row for this phone is
        // deleted.
        if (rememberAcc){

            ArrayList<UserInfoModel> tempArray = new ArrayList<>();
            tempArray.add(new UserInfoModel(mUserLoginModel.getPhone(), pwd,
                    0,mUserLoginModel.getUserCode(),
                    2,1
                    ,mUserLoginModel.getRealName(),mUserLoginModel.getUserPicture()));

            mUserHelper.insert(tempArray);

        }else {

            mUserHelper.delete("userPhone=" + mUserLoginModel.getPhone());

        }

        // An exception before this line propagates to setSendRequest, which reports it as code 2.
        mUserHelper.closeLink();

    }

    /**
     * 获取分润规则
     */
    private void getRuleInfo(){

        // Runs only after a successful login and sends the id just stored in UserLoginModel;
        // called earlier, it would send whatever id the singleton held before.
        Map<String,String> params = new HashMap<>();
        params.put("userId",String.valueOf(UserLoginModel.getInstance().getId()));
        mMyOkhttp.post()
                .url("http://api.example/payment_union/ZhTest/selectListByoBrandId.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        setRuleInfo(response);

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        // A failure here is reported like a login timeout with code 1, even though
                        // the user record has already been written.
                        iLoginView.onLoginResult("请求超时,请稍后再试",1);

                    }
                });

    }

    /**
     * @param response
     * 解析返回的分润规则
     */
    private void setRuleInfo(JSONObject response){

        // result starts as "1", so a successful parse reports "1" with code 0, the signal that the
        // whole login finished.
        String result = "1";
        int code = 0;
        try{

            if (response.getString("msg").equals("1")){

                Gson gson = new Gson();
                IncomeRuleModel mIncomeRuleModel = gson.fromJson(response.getString("data"),
                        IncomeRuleModel.class);
                //设置第一个为选中
                if (mIncomeRuleModel.getProfitPosTypes().size() > 0){

                    mIncomeRuleModel.getProfitPosTypes().get(0).setOnSelect(true);

                }else {

                    // With no profit types returned, a single selected placeholder entry built
                    // from -1 and 全部 is created, so the list is never empty afterwards.
                    ArrayList<IncomeRuleListModel> mIncomeRuleListModel = new ArrayList<>();
                    mIncomeRuleListModel.add(new IncomeRuleListModel
                            (null,-1,null,null,null,"全部",true));
                    mIncomeRuleModel.setProfitPosTypes(mIncomeRuleListModel);

                }

                // The rules are stored in the shared instance before the view is notified, so the
                // view can read them inside its callback.
                IncomeRuleModel.getInstance().setIncomeRuleModel(mIncomeRuleModel);
                code = 0;

            }else {

                result = response.getString("msg");
                code = 1;

            }

        }catch (Exception e){

            // A missing msg or data key, or a Gson parse error, ends up here as code 2.
            e.printStackTrace();
            result = "ExceptionError";
            code = 2;

        }

        iLoginView.onLoginResult(result,code);

    }

    @Override
    public void getSendLogin(String phone, String pwd, String oBrandId,String clientid,final boolean getRememberAcc) {

        // Saved before the request so setLoginSuccess can persist it when the asynchronous reply
        // arrives.
        this.pwd = pwd;

        Map<String,String> params = new HashMap<>();
        params.put("phone",phone);
        params.put("pwd",pwd);
        params.put("oBrandId",oBrandId);
        params.put("clientid",clientid);
        mMyOkhttp.post()
                .url("https://api.example/payment_union/FxUser/login.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        // getRememberAcc is final so the anonymous handler can carry it into
                        // setSendRequest.
                        setSendRequest(response, getRememberAcc);

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        iLoginView.onLoginResult("请求超时,请稍后再试",1);

                    }
                });

    }

    /**
     * @param response
     * 解析登录返回数据 msg=1 成功登陆
     */
    private void setSendRequest(JSONObject response,boolean rememberAcc){

        String result;
        int code;
        try{

            // Only msg equal to "1" counts as success; any other msg text is passed to the view as
            // the error text with code 1.
            if (response.getString("msg").equals("1")){

                setLoginSuccess(response.getString("data"),rememberAcc);
                getRuleInfo();
                // Returns without notifying the view: the final result comes from setRuleInfo or
                // from the rule request's failure handler.
                return;

            }else {

                result = response.getString("msg");
                code = 1;

            }

        }catch (Exception e){

            e.printStackTrace();
            result = "ExceptionError";
            code = 2;

        }

        iLoginView.onLoginResult(result,code);

    }

}
