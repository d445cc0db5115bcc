/*
 * Contract for submitting a login with credentials, brand id, client id and the remember-account
 * choice.
 */
package ixlevia.keystore.Presenter.Login;

/**
 * 登录的接口
 */

public interface ILoginPresenter {

    public void getSendLogin(String phone,String pwd,String oBrandId,String clientid,boolean rememberAcc);

}
