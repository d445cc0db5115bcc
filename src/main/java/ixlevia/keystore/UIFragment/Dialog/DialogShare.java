/*
 * Slides a share sheet up from below and forwards its buttons to an IDialogShare callback:
 * wechatfri to wechatShare, wechatloop to loopShare and cancelshare to cancelShare. The sheet only
 * reports choices. The caller hides it with AnimationGone and shows it again with
 * AnimationVisible, which replays the slide.
 */
package ixlevia.keystore.UIFragment.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import ixlevia.keystore.R;

/**
 * 分享
 *
 */

public class DialogShare extends FrameLayout implements View.OnClickListener {
    private static final String TAG = DialogShare.class.getSimpleName();
    protected View mView;
    protected Context mContext;
    private IDialogShare mIDialogShare;
    private TranslateAnimation mShowAction;

    public DialogShare(Context context, IDialogShare mIDialogShare) {
        super(context);
        mView =LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, this);
        this.mIDialogShare = mIDialogShare;
        // Y runs from 1.0 to 0.0 of its own height: the sheet starts one full height below its
        // place and slides up over 300 ms.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);
        findViewById(R.id.dialog_cnt).startAnimation(mShowAction);
        mView.findViewById(R.id.wechatfri).setOnClickListener(this);
        mView.findViewById(R.id.wechatloop).setOnClickListener(this);
        mView.findViewById(R.id.cancelshare).setOnClickListener(this);
    }

    /**
     * 出现
     */
    public void AnimationVisible() {
        findViewById(R.id.dialog_cnt).startAnimation(mShowAction);
        mView.setVisibility(VISIBLE);
    }

    /**
     * 消失
     */
    public void AnimationGone() {
        // Hides this whole view at once, because mView is the inflated root, which is this view.
        mView.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wechatfri:
                mIDialogShare.wechatShare();
                break;
            case R.id.wechatloop:
                mIDialogShare.loopShare();
                break;
            case R.id.cancelshare:
                mIDialogShare.cancelShare();
                break;
        }
    }
}
