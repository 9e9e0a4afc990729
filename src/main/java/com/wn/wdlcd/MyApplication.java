package com.wn.wdlcd;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wn.wdlcd.util.OkGoClient;

public class MyApplication extends Application {

    public static MyApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // 必须先赋值，OkGoClient初始化时要用到
        mApplication = this;
        //初始化网络请求
        OkGoClient.getINSTANCE();
        //初始化路由
        ARouter.init(this);
    }
}
