/*
 * The single callback DialogVersion fires when its goupdata button is tapped.
 */
package ixlevia.keystore.UIFragment.Dialog;

public interface IDialogVersion {
    void goUpdataVersion();
}
