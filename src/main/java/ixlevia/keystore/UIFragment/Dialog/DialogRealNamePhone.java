/*
 * Slides up a phone verification panel showing the given number, and forwards its three taps
 * (background, confirm, get code) to an IDialogRealNamePhone callback. The host calls
 * setVerificationBnt when it wants the countdown. That runs a 60-second TimeCount which locks the
 * get-code button and shows the seconds left. Detaching the view cancels the countdown.
 */
package ixlevia.keystore.UIFragment.Dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;

/**
 * 手机激活
 *
 */

public class DialogRealNamePhone extends FrameLayout implements View.OnClickListener {
    private static final String TAG = DialogRealNamePhone.class.getSimpleName();
    protected View mView;
    protected Context mContext;
    private IDialogRealNamePhone mIDialogRealNamePhone;
    private TranslateAnimation mShowAction;
    private TimeCount countDown;

    public DialogRealNamePhone(Context context, IDialogRealNamePhone mIDialogRealNamePhone, String phoneNumber) {
        super(context);
        // inflate with a non-null root attaches the layout to this view and returns that root, so
        // mView is this FrameLayout and hiding it hides everything.
        mView =LayoutInflater.from(getContext()).inflate(R.layout.dialog_realname_phone, this);
        this.mIDialogRealNamePhone = mIDialogRealNamePhone;
        // Y runs from 1.0 to 0.0 of its own height: the content starts one full height below its
        // place and slides up over 300 ms.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);
        // 60000 ms in total with a tick every 1000 ms. The timer is only started by
        // setVerificationBnt, never by the get-code tap itself.
        countDown = new TimeCount(60000, 1000);
        ((TextView) findViewById(R.id.phone_text)).setText(StringTool.isNotNull(phoneNumber) ? phoneNumber : "");
        findViewById(R.id.dialog_cnt).startAnimation(mShowAction);
        mView.findViewById(R.id.activatebg).setOnClickListener(this);
        mView.findViewById(R.id.enter).setOnClickListener(this);
        mView.findViewById(R.id.getVerificationCode).setOnClickListener(this);
    }

    /**
     * 显示发送验证码
     */
    public void setVerificationBnt() {
        countDown.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops pending ticks so they don't keep rewriting the button after the view has left the
        // window.
        countDown.cancel();
        super.onDetachedFromWindow();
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
        mView.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activatebg:
                mIDialogRealNamePhone.onCancelChangeClick();
                break;
            case R.id.enter:
                // Passes the typed code unchanged; an empty field reaches the callback as an empty
                // string.
                mIDialogRealNamePhone.onChangeClick(((EditText) findViewById(R.id.verificationcodetext)).getText().toString());
                break;
            case R.id.getVerificationCode:
                mIDialogRealNamePhone.sendVerificationcode();
                break;
        }
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            ((Button) mView.findViewById(R.id.getVerificationCode)).setText("重新发送");
            mView.findViewById(R.id.getVerificationCode).setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button and shows whole seconds left, truncated by integer
            // division: 45500 ms left shows 45秒.
            mView.findViewById(R.id.getVerificationCode).setClickable(false);
            ((Button) mView.findViewById(R.id.getVerificationCode)).setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
