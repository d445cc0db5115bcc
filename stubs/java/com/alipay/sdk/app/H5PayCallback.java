// Stand-in for com.alipay.sdk (Alipay SDK, not served by any registry): told the result of a payment
// taken over from an H5 page, on a background thread.
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
