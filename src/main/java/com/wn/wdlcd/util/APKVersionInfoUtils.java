/*
 * Reads the running app's version code and version name from the package manager, looking the app
 * up by its own package name.
 */
package com.wn.wdlcd.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前应用的版本信息
 */
public class APKVersionInfoUtils {

    /**
     * 获取当前应用的版本号
     */
    public static int getVersionCode(Context mContext) {
        // Stays 0 if the package lookup throws.
        int versionCode = 0;
        try {
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        // Stays at this initial value if the package lookup throws.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
}
