/*
 * Shows an activity detail page built from intent extras: a header title, the full title, a time,
 * an optional picture and optional text. A title longer than 8 characters is cut to its first 6
 * plus "..." in the header, so a 10-character title shows 6. The loading panel hides as soon as
 * the text is present or the picture arrives, so when both exist the text appears first and the
 * picture later.
 */
package ixlevia.keystore.UIActivity.Other;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;

public class HomeHotActivateActivity extends AppCompatActivity implements View.OnClickListener {
    private final static String TAG = "HomeHotActivateActivity";
    private String picUrl, cnt, title, time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_hotactivate);
        findViewById(R.id.returndescend).setOnClickListener(this);
        picUrl = getIntent().getStringExtra("url");
        cnt = getIntent().getStringExtra("cnt");
        title = getIntent().getStringExtra("title");
        time = getIntent().getStringExtra("time");
        ((TextView) findViewById(R.id.pictitle)).setText(title.length() > 8 ? title.substring(0, 6) + "..." : title);
        ((TextView) findViewById(R.id.titletext)).setText(title);
        ((TextView) findViewById(R.id.timetext)).setText(time);
        // The picture request is skipped when there is no URL or the activity is already
        // destroyed, since Glide.with binds the request to this activity.
        if (StringTool.isNotNull(picUrl) && !isDestroyed()) {
            // A SimpleTarget receives the bitmap itself, so the callback can show the image view
            // and hide the loading panel together.
            Glide.with(this).asBitmap().load(picUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    ((AppCompatImageView) findViewById(R.id.pic)).setImageBitmap(resource);
                    findViewById(R.id.pic).setVisibility(View.VISIBLE);
                    findViewById(R.id.loadingll).setVisibility(View.GONE);
                }
            });
        }
        if (StringTool.isNotNull(cnt)) {
            findViewById(R.id.loadingll).setVisibility(View.GONE);
            findViewById(R.id.cnttext).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.cnttext)).setText(cnt);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
        }
    }
}
