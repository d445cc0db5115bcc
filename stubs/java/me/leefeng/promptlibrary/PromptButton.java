// Stand-in for me.leefeng.promptlibrary (PromptDialog, not served by any registry): one button of a
// PromptDialog alert, with its text, colours and listener.
package me.leefeng.promptlibrary;

import android.graphics.Color;

public class PromptButton {
    final String text;
    final PromptButtonListener listener;
    int textColor = Color.BLACK;
    int focusBacColor = Color.LTGRAY;
    boolean delyClick;

    public PromptButton(String text, PromptButtonListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** The background colour while the button is pressed. */
    public void setFocusBacColor(int focusBacColor) {
        this.focusBacColor = focusBacColor;
    }

    /** true: the listener runs after the dialog has gone, so it may show the dialog again. */
    public void setDelyClick(boolean delyClick) {
        this.delyClick = delyClick;
    }
}
