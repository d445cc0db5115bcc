// Stand-in for com.tsy.sdk.myokhttp (MyOkHttp, not served by any registry): a thin wrapper that hands
// each request on to the given okhttp3 client.
package com.tsy.sdk.myokhttp;

import com.tsy.sdk.myokhttp.builder.DownloadBuilder;
import com.tsy.sdk.myokhttp.builder.PostBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class MyOkHttp {
    private final OkHttpClient mOkHttpClient;

    public MyOkHttp(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /** A form-encoded POST. */
    public PostBuilder post() {
        return new PostBuilder(this);
    }

    /** Cancels the requests sent with this tag; a cancelled request answers nothing. */
    public void cancel(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** A GET whose body is streamed into a file. */
    public DownloadBuilder download() {
        return new DownloadBuilder(this);
    }
}
