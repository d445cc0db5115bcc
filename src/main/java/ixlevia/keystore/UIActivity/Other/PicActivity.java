/*
 * Shows a picture from the "url" extra under a header title. A title longer than 8 characters is
 * cut to its first 6 plus "...", so a 9-character title shows 6. Glide loads the bitmap, and its
 * callback puts the image in the view and hides the loading panel; the back button finishes the
 * page.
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

public class PicActivity extends AppCompatActivity implements View.OnClickListener {
    private final static String TAG = "PicActivity";
    private String picUrl, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
        findViewById(R.id.returndescend).setOnClickListener(this);
        picUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.pictitle)).setText(title.length() > 8 ? title.substring(0, 6) + "..." : title);
        // The Glide request is started only while the activity is not destroyed, as Glide.with
        // ties it to this activity.
        if (!isDestroyed()) {
            Glide.with(this).asBitmap().load(picUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    ((AppCompatImageView) findViewById(R.id.pic)).setImageBitmap(resource);
                    // The loading panel stays visible until a bitmap arrives.
                    findViewById(R.id.loadingll).setVisibility(View.GONE);
                }
            });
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
