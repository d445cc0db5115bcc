/*
 * Shared by DialogSelectFri and DialogSelectRule to report a tapped row position or a cancel.
 */
package ixlevia.keystore.UIFragment.Dialog;

public interface IDialogSelectRule {
    void selectBank(int position);

    void cancelSelect();
}
