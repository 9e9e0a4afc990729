/*
 * Adds the translucent-status flag to an activity's window, the only status-bar effect this helper
 * applies.
 */
package com.wn.wdlcd.base;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 4.4 的状态栏处理：只能设置半透明状态栏
 */
class StatusBarKitKatCompact {

    static void translucentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
