/*
 * Guide screen whose single button opens LoginActivity and then finishes itself.
 */
package ixlevia.keystore.UIActivity.Other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ixlevia.keystore.R;
import ixlevia.keystore.UIActivity.Login.LoginActivity;

/**
 * 首次安装（或升级后首次）启动时的引导页，按钮进入登录
 */
public class FristInActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "FristInActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frist_in);
        findViewById(R.id.gologin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gologin:
                Intent intent = new Intent(FristInActivity.this, LoginActivity.class);
                startActivity(intent);
                // finish takes the guide off the back stack, so Back on the login screen does not
                // return here.
                finish();
                break;
        }
    }
}
