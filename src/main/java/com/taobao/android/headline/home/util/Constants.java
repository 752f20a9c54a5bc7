/*
 * Holds compile-time constants for the home module: three parallel sets of H5 page addresses, one
 * per deployment environment, key strings for passing video data in events, and integer codes for
 * the kind of list load.
 */
package com.taobao.android.headline.home.util;

public final class Constants {

    public static final boolean READ = true;

    /**
     * Pre-release pages; each of these six entries has a counterpart with the same path in the
     * release and daily sets, so a new page needs an entry in all three sets to keep them aligned.
     */
    public static final String About_PreRelease_URL = "http://pre.portal.example/headlines/app-about.html";
    public static final String Feedback_PreRelease_URL = "http://pre.portal.example/headlines/app-feedback.html";
    public static final String Help_PreRelease_URL = "http://pre.portal.example/headlines/app-help.html";
    public static final String Protocol_PreRelease_URL = "http://pre.portal.example/headlines/app-software-license.html";
    public static final String Collect_PreRelease_URL = "http://pre.portal.example/headlines/app-my-favorites.html";
    /**
     * Search uses a different host and path prefix from the other five pages in its set, and the
     * same holds in the release and daily sets.
     */
    public static final String Search_PreRelease_URL = "http://pre-h5.portal.example/kg/contentSearch4ToutiaoClient/index.html";

    /**
     * Release pages; same paths as the pre-release set, only the hosts differ.
     */
    public static final String About_Release_URL = "http://m.portal.example/headlines/app-about.html";
    public static final String Feedback_Release_URL = "http://m.portal.example/headlines/app-feedback.html";
    public static final String Help_Release_URL = "http://m.portal.example/headlines/app-help.html";
    public static final String Protocol_Release_URL = "http://m.portal.example/headlines/app-software-license.html";
    public static final String Collect_Release_URL = "http://m.portal.example/headlines/app-my-favorites.html";
    public static final String Search_Release_URL = "http://m.portal.example/kg/contentSearch4ToutiaoClient/index.html";

    //每日环境
    public static final String About_Daily_URL = "http://daily.portal.example/headlines/app-about.html";
    /**
     * Daily set continues with the same five paths plus search, mirroring the two sets above.
     */
    public static final String Feedback_Daily_URL = "http://daily.portal.example/headlines/app-feedback.html";
    public static final String Help_Daily_URL = "http://daily.portal.example/headlines/app-help.html";
    public static final String Protocol_Daily_URL = "http://daily.portal.example/headlines/app-software-license.html";
    public static final String Collect_Daily_URL = "http://daily.portal.example/headlines/app-my-favorites.html";
    public static final String Search_Daily_URL = "http://daily.portal.example/kg/contentSearch4ToutiaoClient/index.html";

    /**
     * Key names for extras carrying a video's address, its thumbnail address and its feed id;
     * sender and receiver must use exactly these strings.
     */
    public static final String EVENT_VIDEO_URL = "video_url";
    public static final String EVENT_VIDEO_THUMB_URL = "thumb_url";
    public static final String EVENT_VIDEO_FEED_ID = "video_feed_id";

    /**
     * 列表数据加载类型
     */
    public interface QueryAction {
        /**
         * Distinct int codes 1, 2 and 3; as interface fields they are implicitly public, static
         * and final.
         */
        int Initialize = 1;
        int Refresh = 2;
        int LoadMore = 3;
    }
}
