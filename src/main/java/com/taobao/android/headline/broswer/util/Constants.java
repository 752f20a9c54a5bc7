/*
 * Message codes for updating the title, showing or hiding the action bar and updating a menu item,
 * plus two fixed page address strings used elsewhere in the program.
 */
package com.taobao.android.headline.broswer.util;

public class Constants {
    public static final int MSG_SETTITLE = 0x00000;//更新标题
    public static final int MSG_SHOW_ACTIONBAR = 0x00001;//更新ActionBar显示和隐藏
    public static final int MSG_SHOW_MENUITEM = 0x00002;//更新MenuItem

    /**
     * 我的收藏url
     */
    public static final String URL_FAVORITE = "https://h5.m.taobao.com/awp/base/fav.htm?tab=content&bizId=1&spm=a21aq.7934973.1999075057.6";

    /**
     * 用户反馈和我要投稿url
     */
    public static final String URL_CONTACT = "https://huodong.m.taobao.com/hd/c605.html?spm=a21aq.7934973.1999075057.5";
}
