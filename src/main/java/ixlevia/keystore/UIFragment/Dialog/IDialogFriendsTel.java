/*
 * Callbacks for picking a level by its integer type, or cancelling the pick.
 */
package ixlevia.keystore.UIFragment.Dialog;

public interface IDialogFriendsTel {
    void selectLevel(int type);

    void cancelSelectLevel();
}
