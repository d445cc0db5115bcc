// Stand-in for com.alipay.sdk (Alipay SDK, not served by any registry): the result of a payment taken
// over from an H5 page.
package com.alipay.sdk.util;

public class H5PayResultModel {
    private final String resultCode;
    private final String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    /** "9000" paid; "6001" the user left without paying. */
    public String getResultCode() {
        return resultCode;
    }

    /** The page to show after the payment; empty when it was not paid. */
    public String getReturnUrl() {
        return returnUrl;
    }
}
