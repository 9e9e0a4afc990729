/*
 * Starts turn-by-turn route planning in one of three external map apps by building that app's URI
 * scheme and firing an ACTION_VIEW intent pinned to its package. Each open method takes an
 * optional origin and a destination. A zero origin latitude leaves the origin out, so the map app
 * chooses its own start point. startMap is shared by all three and shows a toast when the target
 * app is not installed.
 */
package com.wn.wdlcd.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 调起第三方地图App导航（高德、腾讯、百度）
 * 起点坐标为0时以当前位置为起点；坐标为国测局坐标（gcj02）
 */
public class OpenMapUtil {

    /**
     * Package names used with setPackage so the route URI is handled only by the chosen map app.
     */
    private static final String PN_GAODE_MAP = "com.autonavi.minimap";
    private static final String PN_TENCENT_MAP = "com.tencent.map";
    private static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";

    /**
     * 高德地图路线规划
     */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=")
                .append(Uri.encode(context.getPackageName()));
        // Only slat is tested: an origin of (0, 114.3) is also dropped, and a null sname is sent
        // as an empty name.
        if (slat != 0) {
            uri.append("&sname=").append(Uri.encode(sname == null ? "" : sname))
                    .append("&slat=").append(slat)
                    .append("&slon=").append(slon);
        }
        // The destination coordinates are appended as raw decimal text, for example 30.5 and
        // 114.3, with no rounding.
        uri.append("&dlat=").append(dlat)
                .append("&dlon=").append(dlon)
                .append("&dname=").append(Uri.encode(dname))
                .append("&dev=0")
                .append("&t=0");
        startMap(context, PN_GAODE_MAP, uri.toString(), "高德地图");
    }

    /**
     * 腾讯地图路线规划
     */
    public static void openTencentMap(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive");
        if (slat != 0) {
            uri.append("&from=").append(Uri.encode(sname == null ? "" : sname))
                    .append("&fromcoord=").append(slat).append(",").append(slon);
        } else {
            // Without a usable origin, this scheme gets the literal CurrentLocation as fromcoord.
            uri.append("&fromcoord=CurrentLocation");
        }
        uri.append("&to=").append(Uri.encode(dname))
                .append("&tocoord=").append(dlat).append(",").append(dlon)
                .append("&referer=").append(Uri.encode(context.getPackageName()));
        startMap(context, PN_TENCENT_MAP, uri.toString(), "腾讯地图");
    }

    /**
     * 百度地图路线规划
     */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?mode=driving&coord_type=gcj02");
        if (slat != 0) {
            // The whole origin value is encoded as one parameter. slat 30.5, slon 114.3 and sname
            // "A" give "latlng:30.5,114.3|name:A" with ':' '|' ',' percent-encoded.
            uri.append("&origin=").append(Uri.encode("latlng:" + slat + "," + slon + "|name:" + (sname == null ? "" : sname)));
        }
        uri.append("&destination=").append(Uri.encode("latlng:" + dlat + "," + dlon + "|name:" + dname))
                .append("&src=").append(Uri.encode(context.getPackageName()));
        startMap(context, PN_BAIDU_MAP, uri.toString(), "百度地图");
    }

    private static void startMap(Context context, String packageName, String uri, String mapName) {
        // Uri.parse does no validation, so a bad URI only surfaces when the map app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinning the package means that if that app is missing, startActivity throws instead of
        // offering another app.
        intent.setPackage(packageName);
        // NEW_TASK lets a non-Activity context, such as an application context, start the map
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            //未安装该地图App
            Toast.makeText(context, "请先安装" + mapName, Toast.LENGTH_SHORT).show();
        }
    }
}
