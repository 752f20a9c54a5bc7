/*
 * Distinct integer type codes, 3 through 8, that tag list entries as hot, my-section head or data,
 * or recommend head, data or empty.
 */
package com.taobao.headline.tab.focus.util;

public class FocusConstants {

    // 热点
    public static final int TListType_List_FocusHot = 3;
    // 我的
    public static final int TListType_List_FocusMyHead = 4;
    public static final int TListType_List_FocusMyData = 5;
    // 推荐
    public static final int TListType_List_FocusRecommendHead = 6;
    public static final int TListType_List_FocusRecommendData = 7;
    public static final int TListType_List_FocusRecommendEmpty = 8;
}
