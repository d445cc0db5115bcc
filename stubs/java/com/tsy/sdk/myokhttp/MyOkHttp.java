// Stand-in for com.tsy.sdk.myokhttp (MyOkHttp, not served by any registry): a thin wrapper that hands
// each request on to the given okhttp3 client.
package com.tsy.sdk.myokhttp;

import com.tsy.sdk.myokhttp.builder.DownloadBuilder;
import com.tsy.sdk.myokhttp.builder.PostBuilder;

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

    /** A GET whose body is streamed into a file. */
    public DownloadBuilder download() {
        return new DownloadBuilder(this);
    }
}
