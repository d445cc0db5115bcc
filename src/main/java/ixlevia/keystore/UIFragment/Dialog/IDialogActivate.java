/*
 * Callbacks an activation dialog reports: a two-field or three-field submit, a cancel, and
 * updataVerificationCode.
 */
package ixlevia.keystore.UIFragment.Dialog;

public interface IDialogActivate {
    void onActivateClick(String iccodetext, String phonetext);

    void onActivateClick(String iccodetext, String lvtext, String phonetext);

    void onCancelActivateClick();

    void updataVerificationCode();
}
