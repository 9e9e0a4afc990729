/*
 * Reads screen size and density from the context's DisplayMetrics and converts dp values to
 * pixels.
 */
package com.wn.wdlcd.util;

import android.content.Context;

/**
 * 屏幕尺寸工具类
 */
public class UIUtils {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenwidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenheight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * dp转px
     */
    public static int dipTopx(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
