/*
 * Customer-service screen: it configures a WebView, loads a page for the static brand id and keeps
 * link taps inside it. Meanwhile two POST requests fill the url and phone fields used for online
 * chat and calling. The click handler only reads those fields, so taps before the responses
 * arrive, or after a failed one, just show a not-available Toast.
 */
package ixlevia.keystore.UIActivity.MySelf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.StaticModel.FinalStaticModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.Other.WebActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyselfServiceActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Online-service address stored by setUrl; null until that response succeeds.
     */
    private String url;
    /**
     * Service phone number stored by setPhone; null until that response succeeds.
     */
    private String phone;
    private static final String TAG = "MyselfServiceActivity";
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself_service);

        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.callservice).setOnClickListener(this);
        findViewById(R.id.phone_text).setOnClickListener(this);
        mWebView = findViewById(R.id.mWebView);

        // The settings must be applied before bindViews loads the page, which is why this call
        // comes first.
        getstartIntent();
        bindViews();

        // Both requests are independent and only store fields; nothing on screen changes when they
        // finish.
        getPhone();
        getUrl();
    }

    /**
     * 获取url
     */
    private void getUrl() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("oBrandId", FinalStaticModel.oBrandId);
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://api.shop.example/payment_union/appDynamic/selectOnlineService.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setUrl(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(MyselfServiceActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setUrl(JSONObject response) {
        try {
            // Only msg "1" stores data.url; other codes leave url unchanged, and a missing object
            // or key throws, which is logged below.
            if(response.getString("msg").equals("1")){
                url = response.getJSONObject("data").getString("url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取手机号
     */
    private void getPhone() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("oBrandId", FinalStaticModel.oBrandId);
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://api.shop.example/payment_union/ZhObrand/selectById.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setPhone(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(MyselfServiceActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setPhone(JSONObject response) {
        try {
            if(response.getString("msg").equals("1")){
                // Reads data.oBrandPhone under the same msg "1" rule as setUrl.
                phone = response.getJSONObject("data").getString("oBrandPhone");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getstartIntent() {

        WebSettings webSettings = mWebView.getSettings();
        //如果访问的页面中有JavaScript，则webview必须设置支持JavaScript，否则显示空白页面
        webSettings.setJavaScriptEnabled(true);
        //设置不允许访问文件数据
        webSettings.setAllowFileAccess(false);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WebView as the activity goes away; nothing uses mWebView afterwards.
        mWebView.destroy();
    }

    private void bindViews() {
        // The page address carries the static brand id, the same id that both requests send.
        mWebView.loadUrl("http://api.shop.example/payment_union/FxTest/selectProblem.action?oBrandId=" + FinalStaticModel.oBrandId);
        mWebView.setWebViewClient(new WebViewClient() {

            //重写shouldOverrideUrlLoading方法，否则点击链接之后还是会跳转浏览器访问
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this same WebView and returning true keeps every link
                // navigation inside the screen.
                view.loadUrl(url);
                return true;
            }
        });
    }

    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.callservice:
                if (StringTool.isNotNull(url) && url.indexOf("http") > -1) {
                    intent = new Intent(MyselfServiceActivity.this, WebActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    Toast.makeText(MyselfServiceActivity.this, "暂无在线客服", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.returndescend:
                finish();
                break;
            case R.id.phone_text:
                if (StringTool.isNotNull(phone)) {
                    // ACTION_DIAL only opens the dialer with tel:<phone> filled in; the user still
                    // has to place the call.
                    intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    Toast.makeText(MyselfServiceActivity.this, "暂无客服电话", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
