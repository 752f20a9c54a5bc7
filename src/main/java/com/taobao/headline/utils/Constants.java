/*
 * Shared constants: string keys named for video events, a read-state flag, codes for the three
 * list-query actions (first load, refresh, load more), and WebView page addresses for help, about,
 * favorites, feedback, software license and search.
 */
package com.taobao.headline.utils;

public final class Constants {
    /**
     * Compile-time string constants, so classes using them copy the values at build time; changing
     * one needs those classes rebuilt.
     */
    public static final String EVENT_VIDEO_FEED_ID = "video_feed_id";
    public static final String EVENT_VIDEO_URL = "video_url";
    public static final String EVENT_VIDEO_THUMB_URL = "thumb_url";

    /**
     * A compile-time true that is inlined into callers; the trailing Javadoc marks it as the
     * read/unread state value.
     */
    public static final boolean READ = true;/**已读/未读状态*/

    /**
     * 查询动作
     */
    public interface QueryAction {
        //获取首屏数据
        int Initialize = 1;
        //刷新
        int Refresh = 2;
        //加载更多
        int LoadMore = 3;
    }

    //===============WebView地址=====================

    public static final String Help_Daily_URL = "http://wapp.daily.example/headlines/app-help.html";
    /**
     * Each WebView page appears three times, one address per environment named in the field
     * (Daily, PreRelease, Release); the path stays the same and only the host differs.
     */
    public static final String Help_PreRelease_URL = "http://wapp.pre.example/headlines/app-help.html";
    public static final String Help_Release_URL = "http://h5.release.example/headlines/app-help.html";
    //About
    public static final String About_Daily_URL = "http://wapp.daily.example/headlines/app-about.html";
    public static final String About_PreRelease_URL = "http://wapp.pre.example/headlines/app-about.html";
    public static final String About_Release_URL = "http://h5.release.example/headlines/app-about.html";
    //Collect
    public static final String Collect_Daily_URL = "http://wapp.daily.example/headlines/app-my-favorites.html";
    public static final String Collect_PreRelease_URL = "http://wapp.pre.example/headlines/app-my-favorites.html";
    public static final String Collect_Release_URL = "http://h5.release.example/headlines/app-my-favorites.html";
    //Feedback
    public static final String Feedback_Daily_URL = "http://wapp.daily.example/headlines/app-feedback.html";
    public static final String Feedback_PreRelease_URL = "http://wapp.pre.example/headlines/app-feedback.html";
    public static final String Feedback_Release_URL = "http://h5.release.example/headlines/app-feedback.html";
    //Protocol
    public static final String Protocol_Daily_URL = "http://wapp.daily.example/headlines/app-software-license.html";
    public static final String Protocol_PreRelease_URL = "http://wapp.pre.example/headlines/app-software-license.html";
    public static final String Protocol_Release_URL = "http://h5.release.example/headlines/app-software-license.html";
    //Search
    public static final String Search_Daily_URL = "http://wapp.daily.example/kg/contentSearch4ToutiaoClient/index.html";
    public static final String Search_PreRelease_URL = "http://h5.pre.example/kg/contentSearch4ToutiaoClient/index.html";
    public static final String Search_Release_URL = "http://h5.release.example/kg/contentSearch4ToutiaoClient/index.html";
}
