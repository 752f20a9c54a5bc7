/*
 * Shared constants for the headline pages: web page addresses, the business id and whether the
 * data board is active, plus one mutable live-room login flag.
 */
package com.taobao.headline.util;

import com.taobao.tao.util.DataBoardConfig;

/**
 * 常量值
 */

public final class AppConstants {

    public final static String SOURCE_LIST = "https://h5.m.taobao.com/headlines/list.html";
    public final static String URL_DETAIL = "https://h5.m.taobao.com/headlines/hlFeedDetail.htm?feedId=";  // 头条详情页地址
    public final static String URL_SHARE = "https://h5.m.taobao.com/hd/headline_forward.html";  //  头条分享页地址
    public final static String URL_COMMENT = "https://h5.m.taobao.com/weapp/commentList.htm";  //  评论页地址
    public final static String URL_CONTACT = "https://huodong.m.taobao.com/hd/c605.html"; // 联系我们地址
    public final static String URL_NOTICE = "https://h5.m.taobao.com/headlines/law-article.html"; // 服务协议

    public final static int BIZ_ID = 5;  // 业务代码
    /**
     * Read once during class initialization, so later data board config changes are not seen here.
     */
    public final static boolean IS_DATA_BOARD_ACTIVE = DataBoardConfig.isDataBoardActive();

    /**
     * Mutable static, so any code can set it and it holds for the life of the process.
     */
    public static boolean sZhiBoJianLogin = false;     // 直播间登录标记
}
