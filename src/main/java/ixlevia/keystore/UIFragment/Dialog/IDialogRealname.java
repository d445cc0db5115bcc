/*
 * Callbacks DialogRealname fires for its gorealname and closebnt buttons.
 */
package ixlevia.keystore.UIFragment.Dialog;

public interface IDialogRealname  {
    void goRealname();

    void goClose();
}
