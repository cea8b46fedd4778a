/*
 * Collects string keys and flags as public static fields that are not final, so any code can
 * reassign them and every reader in the process sees the change.
 */
package com.prilafen.hhmall.api;

/**
 * wechatLoginFlag at the bottom is the one non-string field; it starts false and, being static,
 * keeps its value for the life of the process until reassigned.
 */
public class IntentKeys {

    // 签名秘钥
    public static String signSecret = "YOUR_SIGN_SECRET";
    // 默认密码
    public static String defaultPin = "123456";
    // 标记app类型
    public static String appTag = "hh_mall";

    //是否是司机静态变量
    public static String driverFlagExtra = "is_driver";

    //商品详情页面商品skuId
    public static String skuIdExtra = "skuId";

    public static String h5UrlExtra = "h5Url";


    //扫一扫，hhmall自己的二维码前缀
    public static String hhmallQrExtra = "hhmall_qr";

    //添加银行卡
    public static String addNewCardExtra = "add_newcard";
    public static String cardIdExtra = "card_id";
    //定义收益跳转到列表页面的item选项
    public static String incomeDetailTabExtra = "incomedetail_tab";

    //订单流水号
    public static String productInfoExtra = "productInfo";
    public static String orderIdExtra = "orderId";

    // 来自微信扫码登陆：true或false
    public static String wechatFromOtherPageExtra = "is_wechat_login_page_from_other_page";
    // 微信扫码登陆页面进入，到手机号登陆页面时，button限定类型
    public static String loginPhoneTypeExtra = "login_whit_phone_number_type";

    //微信登陆后台接口传递的unionId（第一次微信登陆时用到）
    public static String unionIdExtra = "unionId";
    //微信登陆后台接口传递的openId(第一次微信登陆时用到,userID.getOpenid())
    public static String openIdExtra = "openId";
    //标记（微信登陆）
    public static boolean wechatLoginFlag = false;
}
