/*
 * Sets up app-wide pieces: the static block gives every SmartRefreshLayout a default classic
 * header and footer. onCreate publishes the instance in mApplication, then creates the OkGoClient
 * singleton and initialises ARouter.
 */
package com.wn.wdlcd;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wn.wdlcd.util.OkGoClient;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs.
     */
    public static MyApplication mApplication;

    static {
        // 列表的下拉刷新和上拉加载：布局里没有写 Header/Footer，没有默认的时 SmartRefreshLayout 不会回调 onRefresh/onLoadMore
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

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
