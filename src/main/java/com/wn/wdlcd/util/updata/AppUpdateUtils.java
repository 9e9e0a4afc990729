package com.wn.wdlcd.util.updata;

/**
 * 版本更新配置
 */
public class AppUpdateUtils {
    /**
     * apk下载目录（相对路径），由调用方在弹出更新前设置
     */
    public static String APP_UPDATE_DOWN_APK_PATH = "";
}
