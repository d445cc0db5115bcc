// Stand-in for me.leefeng.promptlibrary (PromptDialog, not served by any registry): a prompt laid over
// the activity's content view: a box with an icon and a text (loading, error, success) or a text with
// buttons (warn alert).
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PromptDialog {
    /** How long an error or success prompt stays before it goes by itself. */
    private static final long SHOW_TIME = 1500;

    private final Activity mActivity;
    private final Builder mBuilder = new Builder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private FrameLayout mOverlay;

    public PromptDialog(Activity activity) {
        mActivity = activity;
    }

    public Builder getDefaultBuilder() {
        return mBuilder;
    }

    /** Stays until dismiss() or another prompt. */
    public void showLoading(String text) {
        addIcon(showBox(text), "\u25D0");
    }

    public void showError(String text) {
        addIcon(showBox(text), "\u2715");
        mHandler.postDelayed(mDismissRunnable, SHOW_TIME);
    }

    public void showSuccess(String text) {
        addIcon(showBox(text), "\u2713");
        mHandler.postDelayed(mDismissRunnable, SHOW_TIME);
    }

    /** The text with one button per PromptButton; a tap closes the prompt and runs the button's listener. */
    public void showWarnAlert(String text, PromptButton... buttons) {
        LinearLayout box = showBox(text);
        LinearLayout row = new LinearLayout(mActivity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (final PromptButton button : buttons) {
            TextView view = new TextView(mActivity);
            view.setText(button.text);
            view.setTextColor(button.textColor);
            view.setGravity(Gravity.CENTER);
            int pad = dp(10);
            view.setPadding(pad, pad, pad, pad);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(button.focusBacColor));
            background.addState(new int[]{}, new ColorDrawable(Color.WHITE));
            view.setBackground(background);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (button.delyClick) {
                        dismiss();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                button.listener.onClick(button);
                            }
                        });
                    } else {
                        button.listener.onClick(button);
                        dismiss();
                    }
                }
            });
            row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        box.addView(row, new LinearLayout.LayoutParams(dp(240), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void dismiss() {
        mHandler.removeCallbacks(mDismissRunnable);
        if (mOverlay != null) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
            mOverlay = null;
        }
    }

    /** Replaces whatever this dialog shows with a fresh box holding the text. */
    private LinearLayout showBox(String text) {
        dismiss();
        mOverlay = new FrameLayout(mActivity);
        // A prompt that is not touchAble takes every touch, so the screen under it gets none.
        mOverlay.setClickable(!mBuilder.touchAble);
        LinearLayout box = new LinearLayout(mActivity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(16);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(mBuilder.round));
        box.setBackground(background);
        TextView message = new TextView(mActivity);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        box.addView(message);
        mOverlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        content.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return box;
    }

    private TextView addIcon(LinearLayout box, String symbol) {
        TextView icon = new TextView(mActivity);
        icon.setText(symbol);
        icon.setTextColor(Color.WHITE);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        icon.setGravity(Gravity.CENTER);
        box.addView(icon, 0);
        return icon;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mActivity.getResources().getDisplayMetrics());
    }

    /** The look and feel shared by every prompt of this dialog. */
    public static class Builder {
        boolean touchAble;
        float round = 8;

        /** true: the screen under the prompt still takes touches. */
        public Builder touchAble(boolean touchAble) {
            this.touchAble = touchAble;
            return this;
        }

        /** The corner radius of the box, in dp. */
        public Builder round(float round) {
            this.round = round;
            return this;
        }

        /** How long one turn of the loading icon takes, in ms; the icon here stands still. */
        public Builder loadingDuration(long loadingDuration) {
            return this;
        }
    }
}
