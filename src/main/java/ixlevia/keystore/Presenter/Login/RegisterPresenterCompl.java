/*
 * Drives the registration screens against the server. getTJMCode validates a referral code and
 * returns its id and brand id, getVerificationCode requests a verification code, and
 * getSendRegister registers a user or resets a password. getChangePwd and updataPwd handle
 * password changes against the local user table. Each request posts form parameters through the
 * shared MyOkHttp client, and a set* method turns the JSON reply into a text and a status code for
 * the view: 0 for success, 1 for a server message or timeout, 2 for an exception and 3 for a local
 * password update. The referral-code calls report to IRegisterView1 and everything else to
 * IRegisterView2, so the constructor used decides which calls can report.
 */
package ixlevia.keystore.Presenter.Login;

import android.content.Context;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataHelper.UserInfoHelper;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.DataBase.DataModel.SQLLite.UserInfoModel;
import ixlevia.keystore.DataBase.DataModel.StaticModel.FinalStaticModel;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.Login.IRegisterView1;
import ixlevia.keystore.UIActivity.Login.IRegisterView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterPresenterCompl implements IRegisterPresenter {

    private IRegisterView1 mIRegisterView1;
    private IRegisterView2 mIRegisterView2;
    /**
     * Used only by updataPwd and getChangePwd to reach the local user database.
     */
    protected Context mContext;

    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();

    /**
     * For the referral-code screen; only getTJMCode and its handler use this view.
     */
    public RegisterPresenterCompl(IRegisterView1 mIRegisterView1){

        this.mIRegisterView1 = mIRegisterView1;

    }

    /**
     * For the screens that report through IRegisterView2: registration, verification codes and
     * password changes.
     */
    public RegisterPresenterCompl(IRegisterView2 mIRegisterView2,Context mContext){

        this.mIRegisterView2 = mIRegisterView2;
        this.mContext = mContext;

    }

    /**
     * Changes the password only in the local record of the logged-in user, found by the phone in
     * UserLoginModel, and sends no request. Code 3 means the row was updated; code 2 means no row
     * was found or an exception occurred.
     */
    @Override
    public void updataPwd(String newPwd) {

        String result;
        int code;

        try{

            UserLoginModel mLoginUserModel = UserLoginModel.getInstance();
            UserInfoHelper mUserHelper = UserInfoHelper.getInstance(mContext,2);
            mUserHelper.openWriteLink();
            
            ArrayList<UserInfoModel> mPublicArray = mUserHelper.query(
                    "userPhone=" + mLoginUserModel.getPhone());

            if (mPublicArray.size() > 0){

                UserInfoModel tempUserInfoModel = mPublicArray.get(0);
                tempUserInfoModel.setUserPassword(newPwd);
                mUserHelper.update(tempUserInfoModel,
                        "userPhone=" + mLoginUserModel.getPhone());

                result = "success";
                code = 3;
                mIRegisterView2.onRegisterResult(result, code);

            }else {

                result = "系统异常，请稍后再试";
                code = 2;
                mIRegisterView2.onRegisterResult(result, code);

            }
            mUserHelper.closeLink();

        }catch (Exception e){

            e.printStackTrace();
            result = "系统异常，请稍后再试";
            code = 2;
            mIRegisterView2.onRegisterResult(result, code);

        }

    }

    /**
     * Checks oldPwd against the locally stored password before asking the server. On a match, the
     * server call goes through getSendRegister with type 1, so its outcome arrives later through
     * setSendRegister rather than from this method.
     */
    @Override
    public void getChangePwd(String oldPwd,final String newPwd) {

        String result;
        int code;
        try{

            UserLoginModel mLoginUserModel = UserLoginModel.getInstance();
            UserInfoHelper mUserHelper = UserInfoHelper.getInstance(mContext,2);
            mUserHelper.openWriteLink();

            ArrayList<UserInfoModel> mPublicArray = mUserHelper.query(
                    "userPhone=" + mLoginUserModel.getPhone());

            if (mPublicArray.size() > 0){

                if (mPublicArray.get(0).userPassword.equals(oldPwd)){

                    // Type 1 selects the password-update path and leaves out parentId; the fixed
                    // "110" code is passed as it stands, and the empty oBrandId is replaced by
                    // FinalStaticModel.oBrandId if StringTool.isNotNull rejects it.
                    getSendRegister(mLoginUserModel.getPhone(),"110",newPwd,1,"","");

                }else {

                    result = "旧密码输入不正确";
                    code = 1;
                    mIRegisterView2.onRegisterResult(result, code);

                }

            }else {

                result = "系统异常，请稍后再试";
                code = 2;
                mIRegisterView2.onRegisterResult(result, code);

            }
            mUserHelper.closeLink();

        }catch (Exception e){

            e.printStackTrace();
            result = "系统异常，请稍后再试";
            code = 2;
            mIRegisterView2.onRegisterResult(result, code);

        }

    }

    /**
     * Looks up a referral code for the given brand; the result reaches IRegisterView1 through
     * setTJMCode, or as the timeout text with code 1.
     */
    @Override
    public void getTJMCode(String tjm,String oBrandId) {

        Map<String,String> params = new HashMap<>();
        params.put("tjm",tjm);
        params.put("oBrandId",oBrandId);
        mMyOkhttp.post()
                .url("http://api.example/payment_union/user/tgmyz.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        setTJMCode(response);

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        mIRegisterView1.onSendTJMResult("请求超时,请稍后再试",1,"");

                    }
                });

    }

    @Override
    public void getSendRegister(String phone, String verificationCode,
                                String pwd,int type,String parentId,String oBrandId) {

        // Type 1 posts to the password-update path and any other type to registration; only type 0
        // adds parentId, so other types ignore that argument.
        String sendUrl = "user/toRegister.action";
        if (type == 1){sendUrl = "user/updatePwd.action";}

        Map<String,String> params = new HashMap<>();
        params.put("phone",phone);
        params.put("verificationCode",verificationCode);
        params.put("pwd",pwd);
        // Falls back to the default brand id in FinalStaticModel when StringTool.isNotNull rejects
        // the argument, as happens with getChangePwd's empty string.
        params.put("oBrandId", !StringTool.isNotNull(oBrandId)
                ? FinalStaticModel.oBrandId : oBrandId);
        if (type == 0){params.put("parentId",parentId);}
        mMyOkhttp.post()
                .url("http://signup.example:8080/payment_union/" + sendUrl)
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        setSendRegister(response);

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        mIRegisterView2.onRegisterResult("请求超时,请稍后再试",1);

                    }
                });

    }

    /**
     * @param response
     * 解析注册返回数据
     */
    private void setSendRegister(JSONObject response){

        String result;
        int code = 0;

        try{

            // Success yields a fixed message saying login is under way, with code 0.
            if (response.getString("msg").equals("1")){

                result = "成功,请勿退出！正在登录...";

            }else {

                result = response.getString("msg");
                code = 1;

            }

        }catch (Exception e){

            e.printStackTrace();
            result = "ExceptionError";
            code = 2;

        }

        mIRegisterView2.onRegisterResult(result,code);

    }

    /**
     * @param response
     * 解析推荐码反馈的信息
     */
    private void setTJMCode(JSONObject response){

        // On success, result carries the referrer id rather than a message, and oBrandId holds the
        // brand from the same data object; on every other path oBrandId stays empty.
        String result;
        String oBrandId = "";
        int code = 0;
        try{

            if (response.getString("msg").equals("1")){

                // data is read as a string only to test it for content; when it passes, it is read
                // again as an object for id and oBrandId, and a data value that is not an object
                // throws into code 2.
                if (StringTool.isNotNull(response.getString("data"))){

                    result = response.getJSONObject("data").getString("id");
                    oBrandId = response.getJSONObject("data").getString("oBrandId");

                }else {

                    // msg "1" with empty data reports "1" with code 1.
                    result = response.getString("msg");
                    code = 1;

                }

            }else {

                // Any other msg is replaced by a fixed not-found message instead of being passed
                // through.
                result = "推荐码未找到,请重新检查！";
                code = 1;

            }

        }catch (Exception e){

            e.printStackTrace();
            result = "ExceptionError";
            code = 2;

        }

        mIRegisterView1.onSendTJMResult(result,code,oBrandId);

    }

    @Override
    public void getVerificationCode(String phone,String oBrandId,int type) {

        // Type 1 requests a code for password reset; any other type requests one for registration.
        String sendUrl = "user/registerYzm.action";
        if (type == 1){sendUrl = "user/sendPwdYzm.action";}

        Map<String,String> params = new HashMap<>();
        params.put("phone",phone);
        params.put("oBrandId",oBrandId);
        mMyOkhttp.post()
                .url("http://api.example/payment_union/" + sendUrl)
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        setSendVerificationCode(response);

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        mIRegisterView2.onVerificationCodeResult("请求超时,请稍后再试",1);

                    }
                });

    }

    /**
     * @param response
     * 解析发送验证码的返回结果
     */
    private void setSendVerificationCode(JSONObject response){

        // result starts as "1", so success reports "1" with code 0; only a msg other than "1"
        // replaces it, with code 1.
        String result = "1";
        int code = 0;

        try{

            if (!response.getString("msg").equals("1")){

                result = response.getString("msg");
                code = 1;

            }

        }catch (Exception e){

            e.printStackTrace();
            result = "ExceptionError";
            code = 2;

        }

        mIRegisterView2.onVerificationCodeResult(result,code);

    }

}
