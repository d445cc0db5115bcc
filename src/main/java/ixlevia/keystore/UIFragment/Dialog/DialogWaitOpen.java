/*
 * Pops up a notice that grows from its centre and has a single button, whose tap calls iKonw on
 * the IDialogWaitOpen callback.
 */
package ixlevia.keystore.UIFragment.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import ixlevia.keystore.R;

/**
 * 即将开通
 *
 */

public class DialogWaitOpen extends FrameLayout implements View.OnClickListener {
    private static final String TAG = DialogVersion.class.getSimpleName();
    protected View mView;
    protected Context mContext;
    private IDialogWaitOpen mIDialogWaitOpen;
    private ScaleAnimation scaleAnimation;

    public DialogWaitOpen(Context context, IDialogWaitOpen mIDialogWaitOpen) {
        super(context);
        mView =LayoutInflater.from(getContext()).inflate(R.layout.dialog_waitopen, this);
        this.mIDialogWaitOpen = mIDialogWaitOpen;
        // The same grow as the other pop-ups, but over 300 ms instead of 1000 ms.
        scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        findViewById(R.id.dialog_cnt).startAnimation(scaleAnimation);
        // The only button reuses the id goupdata; here its tap leads to iKonw.
        mView.findViewById(R.id.goupdata).setOnClickListener(this);
    }

    /**
     * 出现
     */
    public void AnimationVisible() {
        // Replays the grow before showing, so each reappearance animates, while AnimationGone
        // hides with no animation.
        findViewById(R.id.dialog_cnt).startAnimation(scaleAnimation);
        mView.setVisibility(VISIBLE);
    }

    /**
     * 消失
     */
    public void AnimationGone() {
        mView.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goupdata:
                // The view stays visible after the tap; hiding it is up to the callback's owner.
                mIDialogWaitOpen.iKonw();
                break;
        }
    }
}
