/*
 * Contract for referral-code lookup, verification-code requests, registration or password reset,
 * and local or server password changes.
 */
package ixlevia.keystore.Presenter.Login;

public interface IRegisterPresenter {

    public void getTJMCode(String TJMCode,String oBrandId);

    public void getSendRegister(String phone,String verificationCode,String pwd,int type,String parentId,String oBrandId);

    public void getVerificationCode(String phone,String oBrandId,int type);

    public void getChangePwd(String oldPwd,String newPwd);

    public void updataPwd(String newPwd);

}
