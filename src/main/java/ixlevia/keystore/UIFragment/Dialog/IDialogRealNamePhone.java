/*
 * Callbacks DialogRealNamePhone fires for confirm with the typed code, cancel, and send code.
 */
package ixlevia.keystore.UIFragment.Dialog;

public interface IDialogRealNamePhone {
    void onChangeClick(String verificationcode);

    void onCancelChangeClick();

    void sendVerificationcode();
}
