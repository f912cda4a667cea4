/*
 * Central set of fixed URLs: default avatar and scene thumbnail images, the community image upload
 * endpoint, WeChat OAuth and payment endpoints, and the site's own pay and notify addresses.
 */
package com.evronex.common.constant;

/**
 * 常用的URL
 */
public class ConstantUrl {

    /**
     * 用户默认头像
     */
    public static final String DEFAULT_USER_HEAD = "https://assets.example/newHead.png";

    /**
     * 社区上传图片的URL
     */
    public static final String BBS_TOUPLOAD = "https://community.example/model/upload/image/";

    /**
     * 场景默认图片
     */
    public static final String DEFAULT_SCENE_PIC = "https://assets.example/loading/thumb.jpg";
    /**
     * 微信支付请求地址
     */
    public static final String WEIXIN_PAYURL = "https://www.shop.example/weixinmobilepay/weixinInfo?orderId=";

    /*微信网页授权  获取code*/
    public static final String WEIXIN_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=";;
    /*微信网页授权  获取用户信息*/
    public static final String WEIXIN_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo?access_token=";

    /**
     * A relative page path whose query ends in a bare timeStamp=, so the caller appends the value.
     * Several other constants here end in a bare parameter such as orderId= or appid= for the same
     * reason.
     */
    public static final String WEIXIN_MOBILE_PAY_URL= "mobile.html#/pay?timeStamp=";

    /**
     * 微信支付通知地址
     */
    public static final String WEIXIN_NOTIFY_URL = "https://www.shop.example/weixinpay/Notify";
    public static final String WEIXIN_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";

}
