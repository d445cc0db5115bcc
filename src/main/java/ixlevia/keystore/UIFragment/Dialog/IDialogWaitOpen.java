/*
 * The single callback DialogWaitOpen fires when its only button is tapped.
 */
package ixlevia.keystore.UIFragment.Dialog;

/**
 * 即将开通
 *
 */

public interface IDialogWaitOpen {
    void iKonw();
}
