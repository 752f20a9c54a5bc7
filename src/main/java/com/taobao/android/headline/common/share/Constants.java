package com.taobao.android.headline.common.share;

/**
 * Compile-time constants: javac inlines them into every caller, so after changing a value any
 * module that reads it must be rebuilt, not only this class.
 */
public class Constants {

    /**
     * 应用包名
     */
    public static final String PACKAGE_NAME = "com.taobao.headline";

    /**
     * 应用名称
     */
    public static final String APP_NAME = "淘宝头条";

    /**
     * 钉钉分享id
     */
    public static final String DINGDING_APPID = "YOUR_DINGDING_APPID";

    /**
     * 微信分享id
     */
    public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";

    /**
     * 旺信分享id
     */
    public static final String WANGXIN_APPID = "YOUR_WANGXIN_APPID";

    /**
     * 微信分享secret
     */
    public static final String WEIXIN_SECRETID = "YOUR_WEIXIN_SECRET";

    /**
     * 微博分享id
     */
    public static final String WEIBO_APPID = "YOUR_WEIBO_APPID";

    /**
     * 微博分享secret
     */
    public static final String WEIBO_SECRETID = "YOUR_WEIBO_SECRET";

    /**
     * QQ分享id
     */
    public static final String QQ_APPID = "YOUR_QQ_APPID";

    /**
     * QQ分享key
     */
    public static final String QQ_APPKEY = "YOUR_QQ_APPKEY";

    /**
     * 来往分享id
     */
    public static final String SELROVEL_APPID = "YOUR_SELROVEL_APPID";

    /**
     * Secret paired with SELROVEL_APPID, in the same way as the other id and secret pairs above.
     */
    public static final String SELROVEL_SECRETID = "YOUR_SELROVEL_SECRET";
}
