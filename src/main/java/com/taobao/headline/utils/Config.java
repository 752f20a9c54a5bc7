/*
 * Holds app-wide constants: web page addresses, a business id and feature flags, plus one mutable
 * static login flag.
 */
package com.taobao.headline.utils;

public final class Config {

    public static final String URL_COMMENT = "https://h5.m.taobao.com/weapp/commentList.htm";
    public static final String URL_DETAIL = "http://wapp.wapa.taobao.com/headlines/app-detail-text.html?social=true&feedId=";
    public static final String URL_CONTACT = "https://huodong.m.taobao.com/hd/c605.html";
    public static final String URL_NOTICE = "https://h5.m.taobao.com/headlines/law-article.html";

    public static final String URL_SHARE = "https://h5.m.taobao.com/hd/headline_forward.html";
    public static final String SOURCE_LIST = "https://h5.m.taobao.com/headlines/list.html";

    /**
     * Mutable shared flag; WebViewPage calls the live-room login only while it is false and the
     * logout only while it is true.
     */
    public static boolean sZhiBoJianLogin = false;
    public static final boolean IS_DATA_BOARD_ACTIVE = true;


    // 头条bizId=5
    public static final int BIZ_ID = 5;
}
