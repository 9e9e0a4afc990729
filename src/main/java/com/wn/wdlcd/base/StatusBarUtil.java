/*
 * Picks a translucent status bar helper by API level: Lollipop and later pass the flag on, KitKat
 * uses the older helper without it, and earlier versions leave the bar unchanged.
 */
package com.wn.wdlcd.base;

import android.app.Activity;
import android.os.Build;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

    /**
     * 设置状态栏透明，内容延伸到状态栏下面
     *
     * @param hideStatusBarBackground true：状态栏完全透明（5.0及以上）；false：半透明状态栏
     */
    public static void setStatusBarTranslucent(Activity activity, boolean hideStatusBarBackground) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarLollipopCompact.translucentStatusBar(activity, hideStatusBarBackground);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarKitKatCompact.translucentStatusBar(activity);
        }
    }
}
