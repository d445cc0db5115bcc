/*
 * Shows a fixed update prompt with no animation and one button, whose tap calls goUpdataVersion on
 * the IDialogVersion callback.
 */
package ixlevia.keystore.UIFragment.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import ixlevia.keystore.R;

/**
 * 版本更新
 *
 */

public class DialogVersion extends FrameLayout implements View.OnClickListener {
    private static final String TAG = DialogVersion.class.getSimpleName();
    protected View mView;
    protected Context mContext;
    private IDialogVersion mIDialogVersion;

    public DialogVersion(Context context, IDialogVersion mIDialogVersion) {
        super(context);
        mView =LayoutInflater.from(getContext()).inflate(R.layout.dialog_version, this);
        this.mIDialogVersion = mIDialogVersion;
        // Only goupdata gets a listener, so the prompt has no close button of its own and
        // dismissing it is up to the caller.
        mView.findViewById(R.id.goupdata).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goupdata:
                mIDialogVersion.goUpdataVersion();
                break;
        }
    }
}
