package com.taobao.android.headline.focus.util;

/**
 * 作用：关注首页相关的常量定义
 */
public class FocusConstants {

    /**
     * 热点话题的头部
     */
    public static final int TListType_List_FocusHot = 3;
    /**
     * 我关注的数据部分
     */
    public static final int TListType_List_FocusMyData = 5;
    /**
     * 我关注的头部
     */
    public static final int TListType_List_FocusMyHead = 4;
    /**
     * 推荐的数据部分
     */
    public static final int TListType_List_FocusRecommendData = 7;
    /**
     * 推荐的空白部分
     */
    public static final int TListType_List_FocusRecommendEmpty = 8;
    /**
     * 推荐的头部
     */
    public static final int TListType_List_FocusRecommendHead = 6;
}
