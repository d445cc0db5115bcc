/*
 * Shows the extra url either in a WebView with JavaScript on, when type is 1, or as an image
 * loaded by Glide for any other type; a missing type reads as 0. The back control finishes the
 * screen, and onDestroy frees the WebView in both cases.
 */
package ixlevia.keystore.UIActivity.Other;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bumptech.glide.Glide;

import ixlevia.keystore.R;

/**
 * Shows extra "url": with "type" 1 it is a web page opened in the WebView, with "type" 0 it is an
 * image shown full width.
 */
public class WebActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "WebActivity";
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        findViewById(R.id.returndescend).setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.webview);
        String url = getIntent().getStringExtra("url");
        // Any other value, e.g. 2, takes the image branch just as 0 does.
        if (getIntent().getIntExtra("type", 0) == 1) {
            mWebView.getSettings().setJavaScriptEnabled(true);
            //在本页内打开链接，不跳转浏览器
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading here and returning true keeps every followed link inside this
                    // WebView.
                    view.loadUrl(url);
                    return true;
                }
            });
            mWebView.loadUrl(url);
        } else {
            // Hidden, not removed, so onDestroy can still destroy it.
            mWebView.setVisibility(View.GONE);
            AppCompatImageView pic = (AppCompatImageView) findViewById(R.id.pic);
            pic.setVisibility(View.VISIBLE);
            Glide.with(this).load(url).into(pic);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the image branch too, since mWebView is looked up in onCreate either way.
        mWebView.destroy();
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
