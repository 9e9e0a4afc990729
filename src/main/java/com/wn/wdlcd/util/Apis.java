/*
 * Holds the server base address and the relative request paths used for the app's network calls,
 * all as public static strings. Each path begins with a slash and the base ends without one, so
 * appending a path to HTTPS_URL gives a full request address. None of the fields is final, so any
 * code may reassign them at run time. TOKEN starts empty and holds a value only after something
 * stores one in it.
 */
package com.wn.wdlcd.util;

/**
 * Apis
 */

public class Apis {
    /**
     * Base address shared by every path below. No path here carries its own host, so changing this
     * one value moves every request that is built from it to another server.
     */
    public static String HTTPS_URL ="https://test.chargeapp.example/app";

    public static String ApploginPassword_API = "/ApploginPassword";//密码登录
    public static String API_app_accountlogin = "/account/login";//验证码登录
    /**
     * The path ends in a fixed segment, so this constant always names the same version resource.
     */
    public static String API_app_version = "/version/0";//获取下载链接
    public static String API_URL_appaccountregister = "/account/register";//账号注册
    public static String API_app_stationinfolist = "/stationinfo/list";//充电站列表
    public static String API_app_banner = "/banner";//轮播图片
    public static String API_change_password = "/change/password";//修改密码
    public static String uploadingImg_API = "/uploadFile";//文件上传

    /**
     * Starts as an empty string. As a non-final static, it keeps whatever was last assigned for
     * the life of the process, and every reader sees that same value.
     */
    public static String TOKEN = "";

    /**
     * 轮播图接口
     */
    public static String bannerList_API = "/banner/getList";
    /**
     * 登录接口
     */

    public static String login_API = "/Applogin";
    public static String ChargingDetails_API = "/stationinfo";
    public static String vipPolicy_API = "/vipPolicy";//银卡列表
    public static String sendSms_API = "/sendSms";//发送验证码
    public static String loginphoneorregister_API = "/ApploginPhone";//验证码登录
    public static String setPassWord_API = "/account/setPassWord";//设置密码
    public static String licensePlatemodify_API = "/account/licensePlate/modify";//修改车牌号
    public static String noticepush_API = "/notice/push";//推送开关通知
    public static String carBrand_API = "/carBrand";//品牌列表
    public static String carBrandType_API = "/carBrandType/list";//车型列表
    public static String carUserInfoadd_API = "/carUserInfo/add";//保存车辆信息
    public static String carUserInfolist_API = "/carUserInfo/list";//车辆列表
    public static String carUserInfodelete_API = "/carUserInfo/delete";//删除车辆信息
    public static String carUserInfoupdate_API = "/carUserInfo/update";//修改车辆
    public static String carUserInfoselect_API = "/carUserInfo/select";//用户车信息
    /**
     * Holds the same path as homecharging_API. The two are separate fields, so reassigning one
     * leaves the other unchanged.
     */
    public static String chargeOrderqueryStatus_API = "/chargeOrder/charging";//充电状态查询接口
    public static String getUserData_API = "/account/getUserInfo";//获取用户信息
    /**
     * collect_API and postcollect_API hold the identical path, so they differ only in name.
     * Updating one does not update the other.
     */
    public static String collect_API = "/user/collect";//收藏充电站
    public static String postcollect_API = "/user/collect";
    public static String couponInf_API = "/account/coupon/list";//优惠券列表
    public static String couponcharge_API = "/coupon/charge";//选择优惠券列表
    public static String query_station_status_API = "/scanCode";//扫码启动充电
    public static String chargeOrderpay_API = "/chargeOrder/pay";//余额扣款
    public static String chargeOrderstart_API = "/chargeOrder/start";//启动充电
    public static String chargeOrdercreate_API = "/chargeOrder/create";//生成充电订单
    public static String chargeOrdergetById_API = "/chargeOrder/info";//充电订单详情，和充电查询
    public static String chargeOrderlist_API = "/chargeOrder/list";//充电记录
    public static String batchRefund_API = "/wallet/batchRefund";//充值退款
    public static String monthStatistics_API = "/wallet/monthStatistics";//充值账单
    public static String query_stop_charge_API = "/chargeOrder/stopCharge";//停止充电

    public static String IntegralgetById_API = "/Integral/getById";//积分
    public static String signdetailgetById_API = "/signdetail/getById";//签到
    public static String signdetaillist_API = "/signdetail/list";//签到记录
    public static String ChargingList_API = "/station/list";//充电站附近
    public static String wxpay_API = "/pay";//微信支付
    public static String aliPay_API = "/aliPay";//支付宝支付
    public static String createVipOrder_API = "/createVipOrder";//充会员
    public static String depositjournalList_API = "/deposit/journalList";//充押金
    public static String depositPowerList_API = "/deposit/depositPowerList";//充电押金记录
    public static String depositsave_API = "/deposit/save";//退押金
    public static String exchangecouponInf_API = "/exchange/couponInf";//兑换码兑换优惠券
    /**
     * exchangecouponInf_API and this field have the same trailing comment, but they hold different
     * paths and are not interchangeable.
     */
    public static String exchange_code_API = "/exchange_code/modify";//兑换码兑换优惠券
    public static String shopstationinfo_API = "/shop/stationinfo";//周边商铺信息
    public static String shopcreateOrder_API = "/shop/createOrder";//商品下单
    public static String goodsCategory_API = "/goodsCategory/list";//圈子商品类别信息
    public static String goodsProducts_API = "/goodsProducts/list";//圈子商品列表
    public static String goodsProductsdetial_API = "/goodsProducts/getById";//商品详情
    public static String payOrdergetPayOrder_API = "/payOrder/getPayOrder";//购买商品详情
    public static String vipDetail_API = "/vipDetail";//用户会员卡列表
    public static String depositlist_API = "/deposit/list";//差押金列表
    /**
     * Identical in value to chargeOrderqueryStatus_API. A change to that path has to be made in
     * both fields.
     */
    public static String homecharging_API = "/chargeOrder/charging";//查询充电状态
    public static String newsList_API = "/news/list";//我的动态信息
    public static String newsDetails_API = "/news/getById";//动态详情
    public static String companyList_API = "/companyList";//企业专享信息
    public static String addInvoice_API = "/invoice/addInvoice";//添加发票
    public static String noticeinfo_API = "/notice/info";//查询通知
    public static String noticeopen_API = "/notice/open";//打开通知
    public static String feedback_API = "/feedback";//意见反馈
    public static String findInvoice_API = "/invoice/findInvoice";//查询申请发票
    public static String findInvoiceHistory_API = "/invoice/findInvoiceHistory";//查询申请发票历史记录
    public static String createRechargeWalletOrder_API = "/wallet/createRechargeWalletOrder";//充值
    public static String getWalletOrderList_API = "/wallet/getWalletOrderList";//充电账单列表
    public static String getWalletRefundOrderList_API = "/wallet/getWalletRefundOrderList";//退款记录列表
    public static String findSigndetail_API = "/signdetail/findSigndetail";//获取用户今日签到信息



    /**
     * Shares the /notice/push prefix with noticepush_API but is a longer, distinct path, so the
     * two cannot stand in for each other.
     */
    public static String Notice_API = "/notice/push/list";//通知专区list

}
