/*
 * Opens pages through the Nav router. Two methods first add a __noBottomBar query flag that tells
 * the target page whether to show its bottom social toolbar. Each method ignores a null or empty
 * url.
 */
package com.taobao.android.headline.utility.nav;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;

public class NavHelper {
    public final static String Title_Type_Param = "__noTitle";           // 入参类型 标题
    public final static String SocialBar_Type_Param = "__noBottomBar";    // 入参类型 工具栏 val - true/false  // 参数化的字段影响工具栏的显示 true是不显示 false是显示
    public final static String SocialBar_Type_True = "true";              // true没有工具栏 空白的底部
    public final static String SocialBar_Type_False = "false";            // false有工具栏 带有评论收藏 等控件的工具栏

    public static void nav(Context context, String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            Nav.from(context).toUri(url);
        }
    }

    public static void navSocialBar(Context context, String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            Uri uri = Uri.parse(url);
            uri = uri.buildUpon().appendQueryParameter(SocialBar_Type_Param, SocialBar_Type_False).build();
            Nav.from(context).toUri(uri);
        }
    }

    public static void navNoSocialBar(Context context, String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            Uri uri = Uri.parse(url);
            // Same as navSocialBar but with "true", which hides the toolbar.
            uri = uri.buildUpon().appendQueryParameter(SocialBar_Type_Param, SocialBar_Type_True).build();
            Nav.from(context).toUri(uri);
        }
    }
}
