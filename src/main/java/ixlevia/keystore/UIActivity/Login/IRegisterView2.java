/*
 * Callbacks delivering password-change or reset results and verification-code send results.
 */
package ixlevia.keystore.UIActivity.Login;

public interface IRegisterView2 {
    void onRegisterResult(String result, int code);//用于换新密码

    void onVerificationCodeResult(String result, int code);//发送验证码
}
