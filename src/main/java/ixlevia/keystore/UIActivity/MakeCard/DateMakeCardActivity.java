/*
 * Menu screen for the card-appointment feature: its three controls share one click handler, which
 * opens the join screen, opens the home-visit screen, or closes this screen. Neither launched
 * screen receives any extras.
 */
package ixlevia.keystore.UIActivity.MakeCard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ixlevia.keystore.R;

/*
* 功能描述: 约办信用卡界面
*/

public class DateMakeCardActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "DateMakeCardActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datemakecard);
        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.join).setOnClickListener(this);
        findViewById(R.id.godate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both targets start without finishing this screen, so going back returns here.
            case R.id.join:
                Intent intent1 = new Intent(DateMakeCardActivity.this, DateMakeCardJoinActivity.class);
                startActivity(intent1);
                break;

            case R.id.godate:
                Intent intent2 = new Intent(DateMakeCardActivity.this, DateMakeCardGodateActivity.class);
                startActivity(intent2);
                break;
            case R.id.returndescend:
                finish();
                break;
        }
    }
}
