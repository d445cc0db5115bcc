/*
 * Shows a fixed details layout whose only wired control is the back button, which closes the
 * activity.
 */
package ixlevia.keystore.UIActivity.MySelf;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ixlevia.keystore.R;

public class MydateMakeCardDetailsActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = "MydateMakeCardDetailsActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydate_makecard_details);

        findViewById(R.id.returndescend).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Only the back button is handled; other clicks do nothing.
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
        }
    }
}
