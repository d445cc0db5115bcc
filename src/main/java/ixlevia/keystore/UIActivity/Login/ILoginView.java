/*
 * Callback through which a login result message and numeric code arrive.
 */
package ixlevia.keystore.UIActivity.Login;

public interface ILoginView {
    void onLoginResult(String result, int code);
}
