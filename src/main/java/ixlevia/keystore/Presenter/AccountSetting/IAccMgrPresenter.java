package ixlevia.keystore.Presenter.AccountSetting;

public interface IAccMgrPresenter {

    /**
     * 退出登录
     */
    void LoginOut();

    /**
     * 切换账号
     * @param userId phone
     */
    void changeAcc(String userId);

    /**
     * 删除账号
     * @param userId phone
     */
    void delAcc(String userId);
}
