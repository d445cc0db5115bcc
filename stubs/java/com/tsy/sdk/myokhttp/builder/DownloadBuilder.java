// Stand-in for com.tsy.sdk.myokhttp (MyOkHttp, not served by any registry): downloads a URL through
// okhttp3 into a file, reporting start, progress and end on the main thread.
package com.tsy.sdk.myokhttp.builder;

import android.os.Handler;
import android.os.Looper;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.DownloadResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBuilder {
    private final MyOkHttp mMyOkHttp;
    private String mUrl;
    private String mFilePath;
    private Object mTag;

    public DownloadBuilder(MyOkHttp myOkHttp) {
        mMyOkHttp = myOkHttp;
    }

    public DownloadBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadBuilder filePath(String filePath) {
        mFilePath = filePath;
        return this;
    }

    public DownloadBuilder tag(Object tag) {
        mTag = tag;
        return this;
    }

    public void enqueue(final DownloadResponseHandler responseHandler) {
        Request.Builder request = new Request.Builder().url(mUrl);
        if (mTag != null) {
            request.tag(mTag);
        }
        final File file = new File(mFilePath);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mMyOkHttp.getOkHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseHandler.onFailure(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        final String msg = "fail status=" + response.code();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                responseHandler.onFailure(msg);
                            }
                        });
                        return;
                    }
                    final long total = response.body().contentLength();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseHandler.onStart(total);
                        }
                    });
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long current = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            current += read;
                            final long now = current;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    responseHandler.onProgress(now, total);
                                }
                            });
                        }
                    } finally {
                        out.close();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseHandler.onFinish(file);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
