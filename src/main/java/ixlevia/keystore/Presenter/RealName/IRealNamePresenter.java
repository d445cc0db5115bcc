package ixlevia.keystore.Presenter.RealName;

public interface IRealNamePresenter {
    /**
     * 网络请求发送验证码
     *
     * @param phone String 手机号
     */
    void sendYZM(String phone);

    /**
     * 判断身份证是否正确的请求
     *
     * @param userId
     * @param realName
     * @param card
     * @param type
     */
    void selfCardRealName(String userId, String realName, String card, String phone, String verificationCode, String type);

    void sendYzYZM(String phone, String code);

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
    void alipayRealName(String userId, String name, String account, String phone, String verificationCode, String type);
}
