/*
 * Callbacks the account-management presenter uses to report to its screen; a result code of 0 is
 * treated as success.
 */
package ixlevia.keystore.UIActivity.AccountSetting;

public interface IAccMgrView {
    void showToast(final String msg);
    void refreshAdapter();
    void onDelAccResult(final String result, final int code);
    void onChangeAccResult(final String result, final int code);
    void onLoginOutResult(final String result, final int code);
}
