/*
 * Static application screen for the appointment feature: it inflates its layout and wires only the
 * back control, which closes the activity; nothing is loaded or sent.
 */
package ixlevia.keystore.UIActivity.MakeCard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ixlevia.keystore.R;

/*
* 功能描述:约办信用卡申请办卡界面
*/

public class DateMakeCardJoinActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "DateMakeCardJoinActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datemakecard_join);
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
