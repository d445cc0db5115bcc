/*
 * Shows a red-envelope prompt with caller-supplied text and no animation, forwarding its take and
 * close buttons to an IDialogRedEnvelope callback.
 */
package ixlevia.keystore.UIFragment.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ixlevia.keystore.R;

/**
 * 红包
 *
 */

public class DialogRedEnvelope extends FrameLayout implements View.OnClickListener {
    private static final String TAG = DialogRedEnvelope.class.getSimpleName();
    protected View mView;
    protected Context mContext;
    private IDialogRedEnvelope mIDialogRedEnvelope;

    public DialogRedEnvelope(Context context, IDialogRedEnvelope mIDialogRedEnvelope, String CntText) {
        super(context);
        mView =LayoutInflater.from(getContext()).inflate(R.layout.dialog_redenvelope, this);
        this.mIDialogRedEnvelope = mIDialogRedEnvelope;
        mView.findViewById(R.id.goupdata).setOnClickListener(this);
        mView.findViewById(R.id.closebnt).setOnClickListener(this);
        ((TextView)findViewById(R.id.cnttext)).setText(CntText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goupdata:
                // The button with id goupdata triggers goTake here.
                mIDialogRedEnvelope.goTake();
                break;
            case R.id.closebnt:
                mIDialogRedEnvelope.goClose();
                break;
        }
    }
}
