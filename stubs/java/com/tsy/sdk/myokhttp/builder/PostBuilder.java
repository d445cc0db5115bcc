// Stand-in for com.tsy.sdk.myokhttp (MyOkHttp, not served by any registry): builds a form-encoded POST
// and sends it through okhttp3, answering on the main thread.
package com.tsy.sdk.myokhttp.builder;

import android.os.Handler;
import android.os.Looper;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class PostBuilder {
    private final MyOkHttp mMyOkHttp;
    private String mUrl;
    private Map<String, String> mParams;
    private Object mTag;

    public PostBuilder(MyOkHttp myOkHttp) {
        mMyOkHttp = myOkHttp;
    }

    public PostBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public PostBuilder params(Map<String, String> params) {
        mParams = params;
        return this;
    }

    public PostBuilder tag(Object tag) {
        mTag = tag;
        return this;
    }

    public void enqueue(final JsonResponseHandler responseHandler) {
        FormBody.Builder form = new FormBody.Builder();
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(mUrl).post(form.build());
        if (mTag != null) {
            request.tag(mTag);
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mMyOkHttp.getOkHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseHandler.onFailure(0, e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    final String msg = "fail status=" + code;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseHandler.onFailure(code, msg);
                        }
                    });
                    return;
                }
                try {
                    final JSONObject json = new JSONObject(body);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseHandler.onSuccess(code, json);
                        }
                    });
                } catch (JSONException e) {
                    final String msg = "fail parse jsonobject, body=" + body;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseHandler.onFailure(code, msg);
                        }
                    });
                }
            }
        });
    }
}
