// Stand-in for com.tsy.sdk.myokhttp (MyOkHttp, not served by any registry): the callback of a request
// whose reply is a JSON object. Both methods are called on the main thread.
package com.tsy.sdk.myokhttp.response;

import org.json.JSONObject;

public abstract class JsonResponseHandler {

    /** The reply came with a 2xx status and its body is a JSON object. */
    public abstract void onSuccess(int statusCode, JSONObject response);

    /** The request failed: no connection (statusCode 0), a non-2xx status, or a body that is no JSON object. */
    public abstract void onFailure(int statusCode, String error_msg);
}
