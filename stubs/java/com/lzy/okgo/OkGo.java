// Stand-in for the OkGo library (com.lzy.okgo), written from its callers in this app
// (OkGoClient configures it, OkGoManager sends its requests through getOkHttpClient()).
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;

import okhttp3.OkHttpClient;

/**
 * Process-wide HTTP configuration: the application, the OkHttpClient all requests use, and the
 * default cache mode / cache time / retry count chosen by the app.
 */
public class OkGo {

    private static OkGo sInstance;

    private Application context;
    private OkHttpClient okHttpClient;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    private int retryCount;

    private OkGo() {
        // Usable before init/setOkHttpClient: a client with OkHttp's defaults.
        okHttpClient = new OkHttpClient();
    }

    public static synchronized OkGo getInstance() {
        if (sInstance == null) {
            sInstance = new OkGo();
        }
        return sInstance;
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public OkGo setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public OkGo setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public OkGo setRetryCount(int retryCount) {
        // A negative count is kept here, unlike OkGo, which throws IllegalArgumentException.
        this.retryCount = retryCount;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
