/*
 * Callbacks DialogShare fires for its two share buttons and its cancel button.
 */
package ixlevia.keystore.UIFragment.Dialog;

public interface IDialogShare {
    void wechatShare();

    void loopShare();

    void cancelShare();
}
