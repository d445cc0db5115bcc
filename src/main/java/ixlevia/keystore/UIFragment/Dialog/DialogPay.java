/*
 * Shows a payment panel with the price and the available balance, and offers two ways to pay: by
 * balance or by Alipay. The balance choice is shown and clickable only when the balance covers the
 * price; otherwise a tip is shown. updataPrice repeats this check for new amounts. onClick keeps
 * the two radio buttons exclusive by hand, and confirm tells IDialogPay.onEnterClick only whether
 * the Alipay button is checked.
 */
package ixlevia.keystore.UIFragment.Dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import ixlevia.keystore.R;

public class DialogPay extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "DialogPay";

    protected Context mContext;
    protected View mView;
    private TranslateAnimation mShowAction;
    private IDialogPay mIDialogPay;

    public DialogPay(Context mContext,  IDialogPay iDialogPay,float needPrice, float myBalance) {
        super(mContext);
        mView = inflate(getContext(), R.layout.dialog_pay, this);
        this.mIDialogPay= iDialogPay;
        mShowAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        mShowAction.setDuration(300);

        ((TextView) findViewById(R.id.needprice)).setText("￥"+needPrice);
        ((TextView) findViewById(R.id.MyBalance_text)).setText("可用金额￥"+myBalance);
        // For example, a price of 100 with a balance of 80 shows the tip; a balance of exactly 100
        // counts as enough.
        if(myBalance<needPrice){
            findViewById(R.id.MyBalance_tips).setVisibility(VISIBLE);
        }else{
            // Only when the balance covers the price does the balance button get a click listener.
            mView.findViewById(R.id.balanceselect).setOnClickListener(this);
            findViewById(R.id.balanceselect).setVisibility(VISIBLE);
        }

        findViewById(R.id.dialog_cnt).startAnimation(mShowAction);
        mView.findViewById(R.id.enter).setOnClickListener(this);
        mView.findViewById(R.id.alipayselect).setOnClickListener(this);
        mView.findViewById(R.id.cancel).setOnClickListener(this);
        mView.findViewById(R.id.cancelenter).setOnClickListener(this);
    }

    public void updataPrice(float needPrice, float myBalance) {
        ((TextView) findViewById(R.id.needprice)).setText("￥"+needPrice);
        ((TextView) findViewById(R.id.MyBalance_text)).setText("可用金额￥"+myBalance);
        // Shows either the tip or the balance option, and sets the other back to GONE. A hidden
        // balance option is also unchecked, so Alipay is the method chosen.
        if(myBalance<needPrice){
            findViewById(R.id.MyBalance_tips).setVisibility(VISIBLE);
            findViewById(R.id.balanceselect).setVisibility(GONE);
            ((RadioButton)findViewById(R.id.balanceselect)).setChecked(false);
            ((RadioButton)findViewById(R.id.alipayselect)).setChecked(true);
        }else{
            findViewById(R.id.MyBalance_tips).setVisibility(GONE);
            // Registering again on each call replaces the earlier listener, so taps still reach
            // onClick only once.
            mView.findViewById(R.id.balanceselect).setOnClickListener(this);
            findViewById(R.id.balanceselect).setVisibility(VISIBLE);
        }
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
            // Each choice checks its own button and unchecks the other, so at most one is checked
            // after a tap.
            case R.id.alipayselect:
                ((RadioButton)findViewById(R.id.alipayselect)).setChecked(true);
                ((RadioButton)findViewById(R.id.balanceselect)).setChecked(false);
                break;
            case R.id.balanceselect:
                ((RadioButton)findViewById(R.id.alipayselect)).setChecked(false);
                ((RadioButton)findViewById(R.id.balanceselect)).setChecked(true);
                break;
            case R.id.cancel:
            case R.id.cancelenter:
                mIDialogPay.onCancelClick();
                break;
            case R.id.enter:
                // Sends only whether the Alipay button is checked; false covers both a balance
                // choice and neither button checked. The panel stays open until the caller hides
                // it.
                mIDialogPay.onEnterClick(((RadioButton)findViewById(R.id.alipayselect)).isChecked());
                break;
        }
    }
}
