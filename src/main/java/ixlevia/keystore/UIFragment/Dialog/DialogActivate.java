/*
 * Builds an activation panel for one POS terminal as a FrameLayout inflated into itself. It shows
 * the terminal's reserve code, a status text, a name and a phone prefilled from the model that the
 * user can edit, a brand header image, and a QR code encoded from the model's remarks. The
 * constructor fills it once and wires the clicks. AnimationVisible refills the same views for
 * another terminal and shows the panel; AnimationGone hides it. Taps become calls on
 * IDialogActivate. setVerificationCode and setVerificationCodeHide switch an optional
 * verification-code row, and whether that row is visible decides which onActivateClick overload
 * the confirm button calls.
 */
package ixlevia.keystore.UIFragment.Dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitmapUtils;

import ixlevia.keystore.DataBase.DataModel.InterFace.PosBrandSelectByposIdModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;

public class DialogActivate extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "DialogActivate";

    protected Context mContext;
    protected View mView;
    private TranslateAnimation mShowAction;
    private IDialogActivate mIDialogActivate;
    /**
     * The header image the layout inflated with, captured before any brand image replaces it, so
     * AnimationVisible can restore it for brands that have no picture of their own.
     */
    private Drawable mDefaultHeadImg;

    public DialogActivate(Context mContext, IDialogActivate mIDialogActivate, PosBrandSelectByposIdModel posBrandSelectByposIdModel, String termStatus) {
        super(mContext);
        mView = inflate(getContext(), R.layout.dialog_activate, this);
        mDefaultHeadImg = ((AppCompatImageView) findViewById(R.id.headimg)).getDrawable();
        this.mIDialogActivate = mIDialogActivate;
        // Slides the content from one full height below its place up into place over 300 ms.
        mShowAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        mShowAction.setDuration(300);

        ((TextView) findViewById(R.id.psamCodeText)).setText("PASM:" + posBrandSelectByposIdModel.getReserve());
        ((TextView) findViewById(R.id.termStatus)).setText(termStatus);

        // A name or phone that StringTool.isNotNull rejects is shown as an empty field.
        String nameText = StringTool.isNotNull(posBrandSelectByposIdModel.getRealName()) ? posBrandSelectByposIdModel.getRealName() : "";
        String phoneText = StringTool.isNotNull(posBrandSelectByposIdModel.getPhone()) ? posBrandSelectByposIdModel.getPhone() : "";
        // Without remarks, the QR code encodes a fixed fallback message instead of a download
        // address.
        String downUrl = StringTool.isNotNull(posBrandSelectByposIdModel.getRemarks()) ? posBrandSelectByposIdModel.getRemarks() : "没有此品牌的下载地址";

        ((EditText) findViewById(R.id.nametext)).setText(nameText);
        ((EditText) findViewById(R.id.phone_text)).setText(phoneText);

        // A switch on a String throws NullPointerException if getPosName returns null. This switch
        // has no default, so an unmatched brand keeps the layout's own image.
        switch (posBrandSelectByposIdModel.getPosName()) {
            case "中汇支付":
                ((AppCompatImageView) findViewById(R.id.headimg)).setImageResource(R.drawable.activity_rule_zft2);
                break;
            case "付临门":
                ((AppCompatImageView) findViewById(R.id.headimg)).setImageResource(R.drawable.activity_rule_xqb2);
                break;
            case "付临门大pos":
                ((AppCompatImageView) findViewById(R.id.headimg)).setImageResource(R.drawable.activity_rule_flm2);
                break;
        }

        // If encoding fails, the trace is printed and the qrcode view keeps whatever it showed
        // before.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtils.create2DCode(downUrl);
            ((AppCompatImageView) findViewById(R.id.qrcode)).setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        findViewById(R.id.dialog_cnt).startAnimation(mShowAction);
        mView.findViewById(R.id.activatebg).setOnClickListener(this);
        mView.findViewById(R.id.enter).setOnClickListener(this);
        mView.findViewById(R.id.closebnt).setOnClickListener(this);
        // A tap on the code image asks the callback for a new code.
        mView.findViewById(R.id.verificationcodeimg).setOnClickListener(this);


    }


    /**
     * Shows the code row and has Glide load img into the same image view whose tap asks for a new
     * code.
     */
    public void setVerificationCode(String img) {
        mView.findViewById(R.id.verificationcodell).setVisibility(VISIBLE);
        Glide.with(this).load(img).into(((AppCompatImageView) findViewById(R.id.verificationcodeimg)));
    }

    public void setVerificationCodeHide() {
        mView.findViewById(R.id.verificationcodell).setVisibility(GONE);
    }

    /**
     * Reuses this panel for another terminal. The typed verification code is cleared, but the code
     * row keeps its current visibility.
     */
    public void AnimationVisible(PosBrandSelectByposIdModel posBrandSelectByposIdModel, String termStatus) {
        ((EditText) findViewById(R.id.verificationcodetext)).setText("");
        ((TextView) findViewById(R.id.termStatus)).setText(termStatus);
        ((TextView) findViewById(R.id.psamCodeText)).setText("PASM:" + posBrandSelectByposIdModel.getReserve());

        String nameText = StringTool.isNotNull(posBrandSelectByposIdModel.getRealName()) ? posBrandSelectByposIdModel.getRealName() : "";
        String phoneText = StringTool.isNotNull(posBrandSelectByposIdModel.getPhone()) ? posBrandSelectByposIdModel.getPhone() : "";
        String downUrl = StringTool.isNotNull(posBrandSelectByposIdModel.getRemarks()) ? posBrandSelectByposIdModel.getRemarks() : "没有此品牌的下载地址";

        ((EditText) findViewById(R.id.nametext)).setText(nameText);
        ((EditText) findViewById(R.id.phone_text)).setText(phoneText);

        switch (posBrandSelectByposIdModel.getPosName()) {
            case "中汇支付":
                ((AppCompatImageView) findViewById(R.id.headimg)).setImageResource(R.drawable.activity_rule_zft2);
                break;
            case "付临门":
                ((AppCompatImageView) findViewById(R.id.headimg)).setImageResource(R.drawable.activity_rule_xqb2);
                break;
            case "付临门大pos":
                ((AppCompatImageView) findViewById(R.id.headimg)).setImageResource(R.drawable.activity_rule_flm2);
                break;
            // Puts back the captured layout image so a previous brand's picture is not left
            // showing.
            default:
                ((AppCompatImageView) findViewById(R.id.headimg)).setImageDrawable(mDefaultHeadImg);
                break;
        }

        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtils.create2DCode(downUrl);
            ((AppCompatImageView) findViewById(R.id.qrcode)).setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        findViewById(R.id.dialog_cnt).startAnimation(mShowAction);
        // The slide starts just before the panel becomes visible, so it plays each time the panel
        // is reopened.
        mView.setVisibility(VISIBLE);
    }

    public void AnimationGone() {
        mView.setVisibility(GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The backdrop and the close button both cancel. The panel does not hide itself; the
            // callback has to call AnimationGone.
            case R.id.activatebg:
            case R.id.closebnt:
                mIDialogActivate.onCancelActivateClick();
                break;
            case R.id.verificationcodeimg:
                mIDialogActivate.updataVerificationCode();
                break;
            case R.id.enter:
                // The code is sent only while the code row is visible, so hiding the row also
                // drops any code already typed.
                if (mView.findViewById(R.id.verificationcodell).getVisibility() == VISIBLE) {
                    mIDialogActivate.onActivateClick(((EditText) findViewById(R.id.nametext)).getText().toString(),
                            ((EditText) findViewById(R.id.phone_text)).getText().toString(),
                            ((EditText) findViewById(R.id.verificationcodetext)).getText().toString());
                } else {
                    mIDialogActivate.onActivateClick(((EditText) findViewById(R.id.nametext)).getText().toString(),
                            ((EditText) findViewById(R.id.phone_text)).getText().toString()
                    );
                }

                break;
        }
    }
}
