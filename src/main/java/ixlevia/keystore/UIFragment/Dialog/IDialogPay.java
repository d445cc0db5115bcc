/*
 * Payment-confirm callbacks: onEnterClick carries a boolean pay flag and onCancelClick carries
 * nothing.
 */
package ixlevia.keystore.UIFragment.Dialog;

/**
 * 支付确认
 *
 */

public interface IDialogPay {
    void onCancelClick();

    void onEnterClick(boolean pay);
}
