// Stand-in for com.alipay.sdk (Alipay SDK, not served by any registry): takes an Alipay H5 cashier
// page over from a WebView. There is no Alipay here to pay with, so every payment taken over ends
// unpaid, as when the user leaves the cashier: result code "6001", no return page.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    private static final String RESULT_USER_CANCEL = "6001";

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * true when url is an Alipay cashier page, which this task then handles, answering callback;
     * false for any other page, which the WebView loads itself.
     */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, final H5PayCallback callback) {
        String host = Uri.parse(url).getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel(RESULT_USER_CANCEL, ""));
            }
        }).start();
        return true;
    }
}
