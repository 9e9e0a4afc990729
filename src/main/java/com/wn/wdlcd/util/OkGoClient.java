/*
 * Configures the shared OkGo HTTP stack. A lazily created singleton builds an OkHttp client with
 * 30-second read, write and connect timeouts and with cookies persisted through shared
 * preferences. It then hands that client to OkGo with caching turned off and a retry count of
 * three. MyApplication.mApplication must be set before the first getINSTANCE call, because the
 * constructor reads it.
 */
package com.wn.wdlcd.util;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.wn.wdlcd.MyApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 描述：OKgo框架管理类
 */

public class OkGoClient {
    private static OkGoClient INSTANCE;
    private MyApplication mApplication;
    /**
     * Synchronized so that concurrent first calls still create and initialise only one instance.
     */
    public static synchronized OkGoClient getINSTANCE() {
        if (INSTANCE == null) {
            INSTANCE = new OkGoClient();
        }
        return INSTANCE;
    }
    public OkGoClient(){
        this.mApplication= MyApplication.mApplication;
        initOkHttpClient();

    }
    public void initOkHttpClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //超时时间设置
        builder.readTimeout(Constant.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(Constant.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(Constant.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);   //全局的连接超时时间
        //cookie持久化
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(mApplication)));
        //证书校验使用系统默认的信任库
        initOkgo(builder);
    }
    public void initOkgo(OkHttpClient.Builder builder){
        //全局公共头
        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type","application/json;charset=UTF-8");

        // The init call receives the application object stored by the constructor, so a null
        // mApplication would reach OkGo at this point.
        OkGo.getInstance().init(mApplication)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1)
                .setRetryCount(3);
    }

}
