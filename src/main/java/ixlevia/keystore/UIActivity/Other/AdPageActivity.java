/*
 * Shows a splash page that counts down from five seconds and then opens LoginActivity. A
 * one-second Timer tick lowers the shared counter and updates the skip label. Reaching zero, or a
 * tap on either button, cancels the timer, starts login and finishes this page.
 */
package ixlevia.keystore.UIActivity.Other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import ixlevia.keystore.R;
import ixlevia.keystore.UIActivity.Login.LoginActivity;

import java.util.Timer;
import java.util.TimerTask;

public class AdPageActivity extends AppCompatActivity implements View.OnClickListener {
    private final static String TAG = "AdPageActivity";
    /**
     * Seconds left. Each tick subtracts one before checking, so the label shows 4, 3, 2, 1 and the
     * fifth tick, about five seconds in, opens login.
     */
    private int time = 5;
    private Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        public void run() {
            // Timer runs this task on its own thread, so the counter change and all view work are
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    time--;
                    if (time == 0) {
                        timer.cancel();
                        startActivity(new Intent(AdPageActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        ((TextView) findViewById(R.id.timetext)).setText("跳过" + time + "秒");
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adpage);
        findViewById(R.id.clickbnt).setOnClickListener(this);
        findViewById(R.id.adbnt).setOnClickListener(this);
        timer.schedule(task, 1000, 1000);
    }
    @Override
    protected void onDestroy() {
        // Stops further ticks once the page is being destroyed.
        timer.cancel();
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adbnt:
            case R.id.clickbnt:
                timer.cancel();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }
}
