/*
 * Pops up a prompt that grows from its centre and forwards its two buttons to an IDialogRealname
 * callback, gorealname to goRealname and closebnt to goClose. The view only reports taps. Hiding
 * is left to AnimationGone, which the close button does not call itself.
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
 * 去实名
 *
 */

public class DialogRealname extends FrameLayout implements View.OnClickListener {
    private static final String TAG = DialogRealname.class.getSimpleName();
    protected View mView;
    protected Context mContext;
    private IDialogRealname mIDialogRealname;
    private ScaleAnimation scaleAnimation;

    public DialogRealname(Context context, IDialogRealname mIDialogRealname) {
        super(context);
        mView =LayoutInflater.from(getContext()).inflate(R.layout.dialog_realname, this);
        this.mIDialogRealname = mIDialogRealname;
        // Scales both axes from 0 to full size around the centre (pivots 0.5, 0.5) over 1000 ms;
        // the same instance replays on each AnimationVisible.
        scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        findViewById(R.id.dialog_cnt).startAnimation(scaleAnimation);
        mView.findViewById(R.id.gorealname).setOnClickListener(this);
        mView.findViewById(R.id.closebnt).setOnClickListener(this);
    }

    /**
     * 出现
     */
    public void AnimationVisible() {
        findViewById(R.id.dialog_cnt).startAnimation(scaleAnimation);
        mView.setVisibility(VISIBLE);
    }

    /**
     * 消失
     */
    public void AnimationGone() {
        // Hides at once with no reverse animation; mView is this view, so the whole overlay goes.
        mView.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gorealname:
                mIDialogRealname.goRealname();
                break;
            case R.id.closebnt:
                mIDialogRealname.goClose();
                break;
        }

    }

}
