/*
 * Screen that hosts the appointment tabs fragment and closes on its back control.
 */
package ixlevia.keystore.UIActivity.MySelf;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ixlevia.keystore.R;
import ixlevia.keystore.UIFragment.MyDate.TabhostMydateMakeCard;

/**
 * 我的预约：内容为 {@link TabhostMydateMakeCard}
 */
public class MydateActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "MydateActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydate);
        findViewById(R.id.returndescend).setOnClickListener(this);
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mydatecontent, new TabhostMydateMakeCard())
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        // The back control is the only view given this listener, so it is the only case.
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
        }
    }
}
