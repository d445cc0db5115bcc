/*
 * Callbacks DialogSysMsg fires for its gosysmsg and closebnt buttons.
 */
package ixlevia.keystore.UIFragment.Dialog;

public interface IDialogSysMsg {
    void goSysMsg();

    void goCloseSysMsg();
}
