// Stand-in for com.tsy.sdk.myokhttp (MyOkHttp, not served by any registry): the callback of a download.
// All methods are called on the main thread.
package com.tsy.sdk.myokhttp.response;

import java.io.File;

public abstract class DownloadResponseHandler {

    /** The reply has arrived; totalBytes is its length, -1 when the server does not say. */
    public abstract void onStart(long totalBytes);

    public abstract void onProgress(long currentBytes, long totalBytes);

    /** The whole body is in the file. */
    public abstract void onFinish(File downloadFile);

    public abstract void onFailure(String error_msg);
}
