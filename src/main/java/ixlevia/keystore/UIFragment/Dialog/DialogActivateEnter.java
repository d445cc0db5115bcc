/*
 * Shows a confirm panel over the page. The constructor sets the title and the confirm button's
 * text, slides the content up into place and sends taps to IDialogActivateEnter. AnimationVisible
 * replays the slide and shows the panel; AnimationGone hides it. No click hides the panel by
 * itself, so the callback decides when to close it.
 */
package ixlevia.keystore.UIFragment.Dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import ixlevia.keystore.R;

public class DialogActivateEnter extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "DialogActivateEnter";

    protected Context mContext;
    protected View mView;
    private TranslateAnimation mShowAction;
    private IDialogActivateEnter mIDialogActivateEnter;

    public DialogActivateEnter(Context mContext,  IDialogActivateEnter iDialogActivateEnter,String title, String enter) {
        super(mContext);
        mView = inflate(getContext(), R.layout.dialog_activate_enter, this);
        this.mIDialogActivateEnter= iDialogActivateEnter;
        // From one full height below its place up into place, over 300 ms.
        mShowAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        mShowAction.setDuration(300);

        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.enter)).setText(enter);
        findViewById(R.id.dialog_cnt).startAnimation(mShowAction);
        mView.findViewById(R.id.enter).setOnClickListener(this);
        mView.findViewById(R.id.cancel).setOnClickListener(this);
        mView.findViewById(R.id.cancelenter).setOnClickListener(this);
    }

    public void AnimationVisible() {
        findViewById(R.id.dialog_cnt).startAnimation(mShowAction);
        mView.setVisibility(VISIBLE);
    }
    public void AnimationGone() {
        mView.setVisibility(GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both cancel views lead to the same onCancelClick.
            case R.id.cancel:
            case R.id.cancelenter:
                mIDialogActivateEnter.onCancelClick();
                break;
            case R.id.enter:
                    // Confirm only reports the tap; the panel stays visible until the caller hides
                    // it.
                    mIDialogActivateEnter.onEnterClick();
                break;
        }
    }
}
