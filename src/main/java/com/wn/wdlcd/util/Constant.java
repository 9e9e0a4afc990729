/*
 * Gathers app-wide settings as public static fields: web page addresses, request defaults, user
 * state flags and one route string for each screen. Most fields are non-final, so they act as
 * mutable state that any code in the process can read and write. They go back to these initial
 * values only when the process restarts. DEFAULT_MILLISECONDS and OKGO are the only final
 * constants, and OkGoClient reads DEFAULT_MILLISECONDS for its timeouts.
 */
package com.wn.wdlcd.util;

/**
 * 系统常量
 */

public class Constant {
    /**
     * Declared without an initializer, so it starts at 0, the not-VIP value, until something
     * assigns 1 or 2.
     */
    public static int ISOVERVIP;//0:不是vip用户  1:vip刚过期重新购买  2:vip已到期延期了
    /**
     * Starts at 0. Nothing in this class assigns it.
     */
    public static long ISOVERVIPTIME= 0;
    /**
     * DEFAULT_TOKEN and DEFAULT_USERID start empty and hold values only once they are assigned at
     * run time.
     */
    public static String DEFAULT_TOKEN = "";
    public static String DEFAULT_USERID = "";
    /**
     * These page addresses are complete, unlike the relative paths in Apis, and this class never
     * joins them to Apis.HTTPS_URL.
     */
    public static String YHXY = "https://web.chargeapp.example/web/download/#/pages/index/agreement";//用户协议和隐私
    public static String YSZC = "https://web.chargeapp.example/web/download/#/pages/index/policy";//隐私政策
    public static String VIPXY = "https://web.chargeapp.example/rule/viprule.html";//VIP用户协议和细则
    public static String DLKGZ = "https://web.chargeapp.example/web/download/#/pages/index/Savingscard";//银卡规则
    public static String luck = "https://web.chargeapp.example/wn/#/pages/luck-draw/index";//抽奖

    /**
     * Starts empty and holds an address only once one is assigned at run time.
     */
    public static String web_url = "";
    /**
     * 30 seconds, the read, write and connect timeout that OkGoClient sets.
     */
    public static final long DEFAULT_MILLISECONDS = 30000;
    /**
     * The coordinates are strings that default to "0", so code that parses them gets a valid
     * number even before any location is stored.
     */
    public static String DEFAULT_Latitude = "0";//纬度
    public static String DEFAULT_Longitude = "0";//经度
    public static String ISVIP = "";//是否 0 不是  1是
    /**
     * The amount is kept as text, which fits BigDecimalUtils' string methods. For example,
     * add(rechargepay, "50", 2) gives "350.00".
     */
    public static String rechargepay = "300";//充值金额
    /**
     * This is a String, so compare it with equals rather than with ==.
     */
    public static String ISPAY = "0";//0支付失败 1 成功 2取消 3 签到成功
    public static String APPID = "YOUR_WECHAT_APP_ID";
    /**
     * Final, unlike most fields here, so its value cannot be replaced at run time.
     */
    public static final String OKGO = "OkGo";

    /**
     * Each route is /ui/activity/ followed by the screen class name. These fields are not final
     * either, so any of them can be reassigned.
     */
    public static String activity_SplashActivity = "/ui/activity/SplashActivity";
    public static String activity_MainActivity = "/ui/activity/MainActivity";
    public static String activity_LoginActivity = "/ui/activity/LoginActivity";
    public static String activity_ForgetActivity = "/ui/activity/ForgetActivity";
    public static String activity_ForgetcodeActivity = "/ui/activity/ForgetcodeActivity";
    public static String activity_NewPasswordActivity = "/ui/activity/NewPasswordActivity";
    public static String activity_RegisterActivity = "/ui/activity/RegisterActivity";
    public static String activity_GuideActivity = "/ui/activity/GuideActivity";
    public static String activity_StationActivity = "/ui/activity/StationActivity";
    public static String activity_DynamicActivity = "/ui/activity/DynamicActivity";
    public static String activity_FontSizeActivity = "/ui/activity/FontSizeActivity";
    public static String activity_MarketDetialsActivity = "/ui/activity/MarketDetialsActivity";
    public static String activity_OpenvipActivity = "/ui/activity/OpenvipActivity";
    public static String activity_SettingActivity = "/ui/activity/SettingActivity";
    public static String activity_MycarActivity = "/ui/activity/MycarActivity";
    public static String activity_MyCardActivity = "/ui/activity/MyCardActivity";
    public static String activity_ChargingActivity = "/ui/activity/ChargingActivity";
    public static String activity_DetailedActivity = "/ui/activity/DetailedActivity";
    public static String activity_MaretOrderDetialActivity = "/ui/activity/MaretOrderDetialActivity";
    public static String activity_InvoiceActivity = "/ui/activity/InvoiceActivity";
    public static String activity_OrderActivity = "/ui/activity/OrderActivity";
    public static String activity_RefundActivity = "/ui/activity/RefundActivity";
    public static String activity_MarketOrderActivity = "/ui/activity/MarketOrderActivity";
    public static String activity_IntegralActivity = "/ui/activity/IntegralActivity";
    public static String activity_CouponActivity = "/ui/activity/CouponActivity";

    public static String activity_RefundtipsActivity = "/ui/activity/RefundtipsActivity";
    public static String activity_RefundDetailActivity = "/ui/activity/RefundDetailActivity";
    public static String activity_SigninActivity = "/ui/activity/SigninActivity";
    public static String activity_FeedbackActivity = "/ui/activity/FeedbackActivity";

    public static String activity_AddcarActivity = "/ui/activity/AddcarActivity";
    public static String activity_OrderDetialActivity = "/ui/activity/OrderDetialActivity";
    public static String activity_CollectionActivity = "/ui/activity/CollectionActivity";
    public static String activity_RechargeActivity = "/ui/activity/RechargeActivity";
    public static String activity_BalanceActivity = "/ui/activity/BalanceActivity";
    public static String activity_MarketActivity = "/ui/activity/MarketActivity";
    public static String activity_InformationActivity = "/ui/activity/InformationActivity";
    public static String activity_CarModelActivity = "/ui/activity/CarModelActivity";
    public static String activity_CarBarndActivity = "/ui/activity/CarBarndActivity";
    public static String activity_MyeditorActivity = "/ui/activity/MyeditorActivity";
    public static String activity_LoginPhoneActivity = "/ui/activity/LoginPhoneActivity";
    public static String activity_CouponSelectActivity = "/ui/activity/CouponSelectActivity";
    public static String activity_InvoiceSubActivity = "/ui/activity/InvoiceSubActivity";
    public static String activity_MarketSelectActivity = "/ui/activity/MarketSelectActivity";
    public static String activity_AddCardActivity = "/ui/activity/AddCardActivity";

    public static String activity_MydetailsActivity = "/ui/activity/MydetailsActivity";
    public static String activity_ScanActivity = "/ui/activity/ScanActivity";

    public static String activity_WebActivity = "/ui/activity/WebActivity";

    public static String activity_MyCardDetailedActivity = "/ui/activity/MyCardDetailedActivity";

}
