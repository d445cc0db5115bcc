/*
 * Drives the real-name verification screen through chained asynchronous requests whose callbacks
 * report to the view. In the ID-card flow, selfCardRealName stores the user's details and checks
 * the card number. On success, getVerifiedbank sends the stored name and card to be saved, and
 * then getUserInfo refreshes the logged-in user singleton. The Alipay flow sends name and account
 * in one request and then also refreshes through getUserInfo. Sending and checking SMS codes are
 * separate single requests. Each response counts as successful only when its msg field is "1";
 * otherwise the msg text itself is passed to the view.
 */
package ixlevia.keystore.Presenter.RealName;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.UIActivity.RealName.IRealNameView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RealNamePresenter implements IRealNamePresenter {
    /**
     * 实名认证接口回调
     */
    private IRealNameView mIRealNameView;
    /**
     * userId, realName and card are filled by selfCardRealName, while alipayRealName sets userId
     * only. getVerifiedbank and getUserInfo read them later from callbacks, so they rely on one of
     * those entry methods having run first.
     */
    private String userId;
    private String realName;
    private String card;
    private String phone;
    private String verificationCode;
    private String type;


    public RealNamePresenter(IRealNameView mIRealNameView) {
        this.mIRealNameView = mIRealNameView;
    }

    /**
     * 网络请求，获取用户信息
     */
    public void getUserInfo() {
        // Posts whatever userId currently holds. It runs after each successful update and also
        // after a timed-out one, so the view may receive a second onRealNameResult from this
        // request.
        Map<String, String> params = new HashMap<>();
        params.put("id", userId);
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://app.example/payment_union/user/findById.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setUserInfo(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        mIRealNameView.onRealNameResult("请求超时，请稍后再试", 2);
                    }
                });
    }

    /**
     * 网络请求结果，获取用户信息结果
     *
     * @param response JSONObject
     */
    private void setUserInfo(JSONObject response) {
        try {
            // Only the four real-name related fields are copied into the UserLoginModel singleton.
            // Parse errors, including a missing msg or data key, are only printed, so the view
            // hears nothing.
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                UserLoginModel getUserLoginModel = gson.fromJson(response.getString("data"), UserLoginModel.class);
                UserLoginModel.getInstance().setBlackNum(getUserLoginModel.getBlackNum());
                UserLoginModel.getInstance().setBlackAccountName(getUserLoginModel.getBlackAccountName());
                UserLoginModel.getInstance().setCard(getUserLoginModel.getCard());
                UserLoginModel.getInstance().setRealName(getUserLoginModel.getRealName());
            } else {
                mIRealNameView.onRealNameResult(response.getString("msg"), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 网络请求发送验证码
     *
     * @param phone String 手机号
     */
    @Override
    public void sendYZM(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The brand id comes from the logged-in user singleton and is sent as text alongside the
        // phone number.
        params.put("oBrandId", String.valueOf(UserLoginModel.getInstance().getoBrandId()));
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://app.example/payment_union/ZhUser/sendyzm.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSendYZM(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        mIRealNameView.onVerificationCodeResult("网络请求失败，请稍后再试", 2);
                    }
                });
    }

    /**
     * 网络请求发送验证码结果
     *
     * @param response JSONObject
     */
    private void setSendYZM(JSONObject response) {
        try {
            // Codes used here are 0 for sent, 1 for the server's own msg text, and 2 for a parse
            // error or failed request.
            if (response.getString("msg").equals("1")) {
                mIRealNameView.onVerificationCodeResult("验证码发送成功", 0);
            } else {
                mIRealNameView.onVerificationCodeResult(response.getString("msg"), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mIRealNameView.onVerificationCodeResult("系统异常，请稍后再试", 2);
        }
    }

    /**
     * 判断身份证是否正确的请求
     *
     * @param userId
     * @param realName
     * @param card
     * @param type
     */
    @Override
    public void selfCardRealName(String userId, String realName, String card, String phone, String verificationCode, String type) {
        // The arguments are kept in fields because the follow-up update in getVerifiedbank runs
        // from a callback and needs them. Only the card number goes into this first request.
        this.userId = userId;
        this.realName = realName;
        this.card = card;
        this.phone = phone;
        this.verificationCode = verificationCode;
        this.type = type;
        Map<String, String> params = new HashMap<>();
        params.put("idCard", card);
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://app.example/payment_union/user/IDCard.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        selfCardRealNameResult(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        mIRealNameView.onRealNameResult("请求超时,请稍后再试", 1);
                    }
                });
    }

    /**
     * 判断身份证是否正确的请求结果
     *
     * @param response JSONObject
     */
    private void selfCardRealNameResult(JSONObject response) {
        try {
            // Success here only means the card number passed the server check. The name and card
            // are saved by the chained getVerifiedbank call, and only that call reports success to
            // the view.
            if (response.getString("msg").equals("1")) {
                getVerifiedbank();
            } else {
                mIRealNameView.onRealNameResult(response.getString("msg"), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mIRealNameView.onRealNameResult("系统异常，请稍后再试", 2);
        }

    }

    /**
     * 网络请求校验验证码
     *
     * @param phone String 手机号
     * @param code  String 验证码
     */
    @Override
    public void sendYzYZM(String phone, String code) {
        // Checks the code the user typed against the one sent by sendYZM. It leaves the stored
        // fields alone and reports through onSendVerificationCodeResult instead of
        // onRealNameResult.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("send_code", code);
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://app.example/payment_union/ZhUser/yzYZM.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setYzYZM(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        mIRealNameView.onSendVerificationCodeResult("请求超时,请稍后再试", 1);
                    }
                });
    }

    /**
     * 网络请求校验验证码结果
     *
     * @param response JSONObject
     */
    private void setYzYZM(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                mIRealNameView.onSendVerificationCodeResult("success", 0);
            } else {
                mIRealNameView.onSendVerificationCodeResult(response.getString("msg"), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mIRealNameView.onSendVerificationCodeResult("系统异常，请稍后再试", 2);
        }
    }

    /**
     * 网络请求更新用户实名及身份证信息
     */
    private void getVerifiedbank() {
        Map<String, String> params = new HashMap<>();
        // Reads the fields stored by selfCardRealName, so it only gives meaningful values when
        // reached from that method's success path.
        params.put("userId", userId);
        params.put("realName", realName);
        params.put("card", card);
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://app.example/payment_union/ZhUser/updateCard.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setVerifiedbank(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        mIRealNameView.onRealNameResult("请求超时,请稍后再试", 1);
                        // The profile is refreshed even after a timeout, so the singleton ends up
                        // matching whatever the server holds.
                        getUserInfo();
                    }
                });
    }

    /**
     * 网络请求更新用户实名及身份证信息结果
     */
    private void setVerifiedbank(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                // getUserInfo only enqueues its request, and its response is handled later. The
                // success message therefore reaches the view before the refreshed profile is
                // stored.
                getUserInfo();
                mIRealNameView.onRealNameResult("身份认证成功", 0);
            } else {
                mIRealNameView.onRealNameResult(response.getString("msg"), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mIRealNameView.onRealNameResult("系统异常，请稍后再试", 2);
        }

    }

    /**
     * 支付宝实名认证请求
     *
     * @param userId           String
     * @param name             String
     * @param account          String
     * @param phone            String
     * @param verificationCode String
     * @param type             String
     */
    @Override
    public void alipayRealName(String userId, String name, String account, String phone, String verificationCode, String type) {
        // Only userId is kept, which is all getUserInfo needs afterwards. The phone, code and type
        // arguments are not sent.
        this.userId = userId;
        Map<String, String> params = new HashMap<>();
        params.put("id", userId);
        params.put("name", name);
        params.put("account", account);
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://app.example/payment_union/ZhUser/Verifiedbank.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setAlipayRealName(response);

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        mIRealNameView.onRealNameResult("请求超时,请稍后再试", 1);
                        getUserInfo();
                    }
                });
    }

    /**
     * 支付宝实名认证结果
     *
     * @param response JSONObject
     */
    private void setAlipayRealName(JSONObject response) {
        try {
            // As in setVerifiedbank, msg "1" starts a profile refresh and reports code 0; any
            // other msg text is shown with code 1.
            if (response.getString("msg").equals("1")) {
                getUserInfo();
                mIRealNameView.onRealNameResult("身份认证成功", 0);
            } else {
                mIRealNameView.onRealNameResult(response.getString("msg"), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mIRealNameView.onRealNameResult("系统异常，请稍后再试", 2);
        }
    }

}
