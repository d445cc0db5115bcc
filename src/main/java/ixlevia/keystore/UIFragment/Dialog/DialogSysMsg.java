/*
 * Pops up a system-message card with a caller-supplied title and body, growing from its centre,
 * and forwards its two buttons to an IDialogSysMsg callback. AnimationVisible shows it and replays
 * the grow; AnimationGone hides it at once.
 */
package ixlevia.keystore.UIFragment.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import ixlevia.keystore.R;

/**
 * 系统消息
 *
 */

public class DialogSysMsg extends FrameLayout implements View.OnClickListener {
    private static final String TAG = DialogSysMsg.class.getSimpleName();
    protected View mView;
    protected Context mContext;
    private IDialogSysMsg mIDialogSysMsg;
    private ScaleAnimation scaleAnimation;

    public DialogSysMsg(Context context, IDialogSysMsg mIDialogSysMsg, String title, String cnt) {
        super(context);
        mView =LayoutInflater.from(getContext()).inflate(R.layout.dialog_sysmsg, this);
        this.mIDialogSysMsg = mIDialogSysMsg;
        // Scales from 0 to 1 on both axes around the centre point over 1000 ms.
        scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        findViewById(R.id.dialog_cnt).startAnimation(scaleAnimation);
        ((TextView)mView.findViewById(R.id.title)).setText(title);
        ((TextView)mView.findViewById(R.id.cnttext)).setText(cnt);
        mView.findViewById(R.id.gosysmsg).setOnClickListener(this);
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
        mView.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // gosysmsg leads to goSysMsg and closebnt to goCloseSysMsg; either way the view does
            // not hide itself.
            case R.id.gosysmsg:
                mIDialogSysMsg.goSysMsg();
                break;
            case R.id.closebnt:
                mIDialogSysMsg.goCloseSysMsg();
                break;
        }
    }
}
