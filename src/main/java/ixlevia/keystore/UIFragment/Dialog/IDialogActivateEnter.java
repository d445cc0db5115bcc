/*
 * Confirm and cancel callbacks for an activation message dialog.
 */
package ixlevia.keystore.UIFragment.Dialog;

/**
 * 激活消息弹框
 *
 */

public interface IDialogActivateEnter {

    void onEnterClick();

    void onCancelClick();

}
