/*
 * Callbacks DialogRedEnvelope fires for its take and close buttons.
 */
package ixlevia.keystore.UIFragment.Dialog;

public interface IDialogRedEnvelope  {
    void goTake();
    void goClose();
}
