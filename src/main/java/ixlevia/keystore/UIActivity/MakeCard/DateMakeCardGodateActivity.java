/*
 * Static screen for booking a home visit: it inflates its layout and wires only the back control,
 * which closes the activity; nothing is loaded or sent.
 */
package ixlevia.keystore.UIActivity.MakeCard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ixlevia.keystore.R;

/**
* 功能描述:约办信用卡预约上门功能界面
*/

public class DateMakeCardGodateActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "DateMakeCardGodateActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datemakecard_godate);
        findViewById(R.id.returndescend).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back control is registered, so it is the only case that can arrive.
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
        }
    }
}
