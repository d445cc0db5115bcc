/*
 * Shows a static card tab whose single clickable view opens MydateMakeCardDetailsActivity. The
 * activity context captured in onCreateView is later used to build that Intent.
 */
package ixlevia.keystore.UIFragment.MyDate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixlevia.keystore.R;
import ixlevia.keystore.UIActivity.MySelf.MydateMakeCardDetailsActivity;

public class TabhostMydateMakeCard extends Fragment implements View.OnClickListener {

    private static final String TAG = "TabhostMydateMakeCard";
    protected Context mContext;
    protected View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mContext = getActivity();
        mView = inflater.inflate(R.layout.tabhost_mydate_makecard, container, false);
        // This fragment is the click listener, so onClick below dispatches the tap by view id.
        mView.findViewById(R.id.makecarddetails).setOnClickListener(this);
        return mView;
    }

    @Override
    public void onClick(View v) {
        int viewid = v.getId();
        switch (viewid){
            // Only this id is registered in this file; any other id falls through to default and
            // does nothing.
            case R.id.makecarddetails:
                Intent intent = new Intent(mContext, MydateMakeCardDetailsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
