/*
 * Supplies constant version strings and small integer parameters for request calls. Some are plain
 * constants; the rest switch on the container type from AppInfoProviderProxy. The switching
 * methods return a value only for the app and bundle container types and null for any other type,
 * so callers must accept null there. Several switching methods currently give both container types
 * the same value, so the switch only matters if one branch changes.
 */
package com.taobao.android.headline.common.util;

import com.taobao.android.headline.common.provider.AppInfoProvider;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;

public class MTopUtil {
    public static String getArticleOfTodayVersion() {
        return "12.0";
    }

    public static String getFocusFeedDetailVersion() {
        return "12.0";
    }

    public static String getFocusFeedListVersion() {
        return "8.0";
    }

    public static String getFiveMinSignVersion() {
        return "12.0";
    }

    /**
     * Fixed at 1 here; getFiveMinSignPeriod is also 1, so a caller that mixes up the two cannot
     * tell them apart from the values.
     */
    public static int getFiveMinSignType() {
        return 1;
    }

    public static int getFiveMinSignPeriod() {
        return 1;
    }

    public static String getAllowPushVersion() {
        return "12.0";
    }

    /**
     * App containers get "hl", bundle containers "tbc"; other types get null.
     */
    public static String getMtopKeyApp() {
        String strRet = null;
        switch (AppInfoProviderProxy.getContainerType()) {
            case AppInfoProvider.CONTAINER_TYPE_APP:
                strRet = "hl";
                break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                strRet = "tbc";
                break;
        }
        return strRet;
    }

    /**
     * Both handled container types currently share "11.0"; a change here must be made per branch,
     * or one mode keeps the old value.
     */
    public static String getFeedListVersion() {
        String strRet = null;
        switch (AppInfoProviderProxy.getContainerType()) {
            case AppInfoProvider.CONTAINER_TYPE_APP:
                strRet = "11.0";
                break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                strRet = "11.0";
                break;
        }
        return strRet;
    }

    /**
     * "8.0" for both handled containers; any other type yields null instead of a default.
     */
    public static String getFeedDetailVersion() {
        String strRet = null;
        switch (AppInfoProviderProxy.getContainerType()) {
            case AppInfoProvider.CONTAINER_TYPE_APP:
                strRet = "8.0";
                break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                strRet = "8.0";
                break;
        }
        return strRet;
    }

    public static String getSubscribeListVersion() {
        String strRet = null;
        switch (AppInfoProviderProxy.getContainerType()) {
            case AppInfoProvider.CONTAINER_TYPE_APP:
                strRet = "12.0";
                break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                strRet = "12.0";
                break;
        }
        return strRet;
    }

    /**
     * Subscription kind codes 1 to 3, distinguishing an account, a keyword and a magazine.
     */
    public static final int SUBSCRIBE_ACCOUNT = 1;
    public static final int SUBSCRIBE_KEYWORD = 2;
    public static final int SUBSCRIBE_MAGAZINE = 3;

    public static String getIssueSubscribeVersion() {
        return "12.0";
    }

    /**
     * Returns "9.0" for both handled containers and null otherwise, matching
     * getSubscribeKeyWordVersion.
     */
    public static String getSubscribeVersion() {
        String strRet = null;
        switch (AppInfoProviderProxy.getContainerType()) {
            case AppInfoProvider.CONTAINER_TYPE_APP:
                strRet = "9.0";
                break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                strRet = "9.0";
                break;
        }
        return strRet;
    }

    public static String getSubscribeKeyWordVersion() {
        String strRet = null;
        switch (AppInfoProviderProxy.getContainerType()) {
            case AppInfoProvider.CONTAINER_TYPE_APP:
                strRet = "9.0";
                break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                strRet = "9.0";
                break;
        }
        return strRet;
    }

    /**
     * Both container branches answer "11.0", the same as getFeedListVersion.
     */
    public static String getTabsVersion() {
        String strRet = null;
        switch (AppInfoProviderProxy.getContainerType()) {
            case AppInfoProvider.CONTAINER_TYPE_APP:
                strRet = "11.0";
                break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                strRet = "11.0";
                break;
        }
        return strRet;
    }

    /**
     * "10.0" for both handled container types; null for any other.
     */
    public static String getPVIncreaseVersion() {
        String strRet = null;
        switch (AppInfoProviderProxy.getContainerType()) {
            case AppInfoProvider.CONTAINER_TYPE_APP:
                strRet = "10.0";
                break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                strRet = "10.0";
                break;
        }
        return strRet;
    }

    /**
     * Kept separate from getTabsVersion: updating tabs uses "8.0" while reading them uses "11.0".
     */
    public static String getUpdateTabsVersion() {
        String strRet = null;
        switch (AppInfoProviderProxy.getContainerType()) {
            case AppInfoProvider.CONTAINER_TYPE_APP:
                strRet = "8.0";
                break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                strRet = "8.0";
                break;
        }
        return strRet;
    }


    /**
     * "9.0" for both handled containers; other container types give null.
     */
    public static String getVoteVersion() {
        String strRet = null;
        switch (AppInfoProviderProxy.getContainerType()) {
            case AppInfoProvider.CONTAINER_TYPE_APP:
                strRet = "9.0";
                break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                strRet = "9.0";
                break;
        }
        return strRet;
    }

    public static int getUserType() {
        return 1;
    }

    /**
     * The name differs by container, "headline" for the app and a second fixed name for the
     * bundle; null for unknown types.
     */
    public static String getCollectAppName() {
        String strRet = null;
        switch (AppInfoProviderProxy.getContainerType()) {
            case AppInfoProvider.CONTAINER_TYPE_APP:
                strRet = "headline";
                break;
            case AppInfoProvider.CONTAINER_TYPE_BUNDLE:
                strRet = "taobao";
                break;
        }
        return strRet;
    }

}
