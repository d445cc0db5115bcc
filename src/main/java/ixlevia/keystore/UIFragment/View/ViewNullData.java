/*
 * Placeholder view that only inflates the view_nulldata layout into itself, with no data bound and
 * no further behaviour.
 */
package ixlevia.keystore.UIFragment.View;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import ixlevia.keystore.R;

public class ViewNullData extends FrameLayout {
    private static final String TAG = "ViewBusinessDeal";
    protected Context mContext;
    protected View mView;


    public ViewNullData(Context context) {
        super(context);
        mView = inflate(getContext(), R.layout.view_nulldata, this);
    }
}
