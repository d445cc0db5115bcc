/*
 * Callback receiving a result message, a numeric code and an extra info string.
 */
package ixlevia.keystore.UIActivity.Login;

public interface IRegisterView1 {
    void onSendTJMResult(String result, int code, String info);

}
