/*
 * Sends JSON-API requests through the OkHttp client owned by OkGo and returns raw response bodies
 * to a caller-supplied callback. get and post each build a request from Apis.HTTPS_URL plus a
 * path, then hand it to execute. execute adds the shared Constant.DEFAULT_TOKEN header when it is
 * set, enqueues the call, and posts the outcome to the main looper. Callers parse the body and its
 * business code themselves.
 */
package com.wn.wdlcd.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求管理类
 * 请求地址为 Apis.HTTPS_URL + 接口路径；有token时放在请求头 token 中。
 * GET参数拼在地址后，POST参数以JSON对象作为请求体。
 * HTTP 200 的响应体都交给 onSuccess（由调用方判断 code），请求失败或非200交给 onError；回调在主线程执行。
 */
public enum OkGoManager {
    /**
     * The single enum constant makes this a lazily initialised, serialization-proof singleton
     * reached as OkGoManager.INSTANCE.
     */
    INSTANCE;

    /**
     * Content type for the POST body built from the params map.
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");

    /**
     * Callers implement this to receive results on the main thread. onLoginOut is part of the
     * contract, but nothing in this class invokes it.
     */
    public interface OnRequestCallBack<T> {
        void onSuccess(T response);

        void onError(String msg, Exception e);

        void onLoginOut();
    }

    /**
     * GET请求，参数拼接在url后面
     */
    public void get(Context context, String apiPath, Map<String, ?> params, boolean flag, OnRequestCallBack<String> callBack) {
        // HttpUrl.parse returns null for a malformed base-plus-path string, so a bad apiPath fails
        // here with a NullPointerException before any request is made.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(Apis.HTTPS_URL + apiPath).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                // OkHttp encodes a null value as a bare name with no "=" (for {a=null} the URL
                // gains "?a"); every other value goes through String.valueOf.
                urlBuilder.addQueryParameter(entry.getKey(), value == null ? null : String.valueOf(value));
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
        execute(builder, callBack);
    }

    /**
     * POST请求，参数转为JSON对象作为请求体
     */
    public void post(Context context, String apiPath, Map<String, ?> params, boolean flag, OnRequestCallBack<String> callBack) {
        JSONObject json = new JSONObject();
        if (params != null) {
            try {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    Object value = entry.getValue();
                    if (value == null) {
                        // JSONObject.NULL keeps the key in the body as "key":null; putting Java
                        // null would remove the key instead.
                        json.put(entry.getKey(), JSONObject.NULL);
                    } else if (value instanceof Collection) {
                        // Collections must be wrapped so they serialise as JSON arrays. Any other
                        // value, such as a number, String or Map, is passed to JSONObject.put as
                        // it is.
                        json.put(entry.getKey(), new JSONArray((Collection) value));
                    } else {
                        json.put(entry.getKey(), value);
                    }
                }
            } catch (JSONException e) {
                // This error is delivered synchronously on the calling thread, not through the
                // main-thread Handler used by execute, and no request is sent.
                callBack.onError(e.getMessage(), e);
                return;
            }
        }
        Request.Builder builder = new Request.Builder()
                .url(Apis.HTTPS_URL + apiPath)
                .post(RequestBody.create(JSON, json.toString()));
        execute(builder, callBack);
    }

    /**
     * The Handler is bound to the main looper so both callbacks can touch views, whichever thread
     * called get or post.
     */
    private void execute(Request.Builder builder, final OnRequestCallBack<String> callBack) {
        //回调切回主线程
        final Handler mHandler = new Handler(Looper.getMainLooper());
        // The token is read fresh on every request, so a login or logout takes effect on the next
        // call without rebuilding anything.
        if (!TextUtils.isEmpty(Constant.DEFAULT_TOKEN)) {
            builder.header("token", Constant.DEFAULT_TOKEN);
        }
        // enqueue runs the call on OkHttp's dispatcher threads; the two methods below therefore
        // run off the main thread.
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(e.getMessage(), e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int httpCode = response.code();
                String body;
                try {
                    body = response.body().string();
                } catch (final IOException e) {
                    // A failure while reading the body is routed through onFailure, so the caller
                    // receives exactly one onError and never onSuccess.
                    onFailure(call, e);
                    return;
                } finally {
                    // Closing in finally releases the connection on both the success path and the
                    // read-failure path.
                    response.close();
                }
                final String result = body;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only exactly 200 counts as success; a 201 or 500, for example, goes to
                        // onError with the response body as msg.
                        if (httpCode == 200) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onError(result, new IOException("HTTP " + httpCode));
                        }
                    }
                });
            }
        });
    }
}
