/*
 * Shows a bundled agreement page: onCreate inflates the layout, wires the back control to finish
 * the activity, and hands the WebView a file URL that points into the app's assets folder.
 */
package ixlevia.keystore.UIActivity.MySelf;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import ixlevia.keystore.R;

public class AgreementActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = AgreementActivity.class.getSimpleName();

    private static final String webUrl = "file:///android_asset/agency_agreement.html";
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // initView must run before loadUrl, because it is what assigns mWebView; calling loadUrl
        // first would hit a null field.
        initView();
        mWebView.loadUrl(webUrl);// 从assets文件夹中加载html文件
    }

    private void initView(){
        findViewById(R.id.returndescend).setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.mWebView);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.returndescend:

                finish();

                break;


        }
    }
}
