/*
 * Holds compile-time constants for the personal module: event keys for video data, web page
 * addresses and query action codes. Each web page (protocol, about, favorites, feedback, help,
 * search) has three addresses, one per build environment: daily, pre-release and release. Callers
 * pick one address from a set by checking the environment, as AboutActivity does for the protocol
 * page.
 */
package com.taobao.android.headline.personal.utils;

public final class Constants {
    public static final boolean READ = true;

    /**
     * Keys under which a video's feed id, thumbnail link and video link are passed.
     */
    public static final String EVENT_VIDEO_FEED_ID="video_feed_id";
    public static final String EVENT_VIDEO_THUMB_URL="thumb_url";
    public static final String EVENT_VIDEO_URL="video_url";

    public static final String Protocol_Daily_URL = "http://app-daily.example/headlines/app-software-license.html";
    public static final String Protocol_PreRelease_URL = "http://app-pre.example/headlines/app-software-license.html";
    public static final String Protocol_Release_URL = "http://app.example/headlines/app-software-license.html";

    public static final String About_Daily_URL = "http://app-daily.example/headlines/app-about.html";
    public static final String About_PreRelease_URL = "http://app-pre.example/headlines/app-about.html";
    public static final String About_Release_URL = "http://app.example/headlines/app-about.html";

    public static final String Collect_Daily_URL = "http://app-daily.example/headlines/app-my-favorites.html";
    public static final String Collect_PreRelease_URL = "http://app-pre.example/headlines/app-my-favorites.html";
    public static final String Collect_Release_URL = "http://app.example/headlines/app-my-favorites.html";

    public static final String Feedback_Daily_URL = "http://app-daily.example/headlines/app-feedback.html";
    public static final String Feedback_PreRelease_URL = "http://app-pre.example/headlines/app-feedback.html";
    public static final String Feedback_Release_URL = "http://app.example/headlines/app-feedback.html";

    public static final String Help_Daily_URL = "http://app-daily.example/headlines/app-help.html";
    public static final String Help_PreRelease_URL = "http://app-pre.example/headlines/app-help.html";
    public static final String Help_Release_URL = "http://app.example/headlines/app-help.html";

    /**
     * The search pre-release page is served from a different host than the other pre-release
     * pages.
     */
    public static final String Search_Daily_URL = "http://app-daily.example/kg/contentSearch4ToutiaoClient/index.html";
    public static final String Search_PreRelease_URL = "http://h5-pre.example/kg/contentSearch4ToutiaoClient/index.html";
    public static final String Search_Release_URL = "http://app.example/kg/contentSearch4ToutiaoClient/index.html";

    /**
     * Codes for how a list query was started: initial load is 1, refresh is 2, and load more is 3.
     */
    public interface QueryAction{
        int Initialize = 1;
        int Refresh = 2;
        int LoadMore = 3;
    }
}
