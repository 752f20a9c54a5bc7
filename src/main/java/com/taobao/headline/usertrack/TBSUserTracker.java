/*
 * Wraps the UT analytics and TBS libraries behind static calls for page naming, control clicks,
 * user account updates and feed exposure upload. init configures the UTAnalytics singleton with
 * the application, channel, request authentication and a crash listener. Exposure ids buffered in
 * ExposureFeedStore through saveExposureFeed are drained by uploadExposureInfo, or by
 * ExposureUploadTask on a background thread. Each tab key then becomes one custom event.
 */
package com.taobao.headline.usertrack;

import android.app.Application;
import android.os.AsyncTask;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public final class TBSUserTracker {

    public static void init(Application application, Map<String, Object> paraMap) {

        UTAnalytics.getInstance().turnOffCrashHandler();
        UTAnalytics.getInstance().turnOnDebug();
        UTAnalytics.getInstance().setContext(application);
        UTAnalytics.getInstance().setAppApplicationInstance(application);

        // Both values are cast to String, so the map must hold a String or null under "channel"
        // and "appKey"; any other type throws ClassCastException.
        String channel = (String) paraMap.get("channel");
        String appKey = (String) paraMap.get("appKey");

        UTAnalytics.getInstance().setChannel(channel);
        // 设置安全鉴权对象
        UTAnalytics.getInstance().setRequestAuthentication(new UTSecuritySDKRequestAuthentication(appKey));

        // crash handler
        UTAnalytics.getInstance().setCrashCaughtListener(new UTTrackCrashHandler());
    }

    /**
     * 更新用户账号
     *
     * @param userNick 用户昵称
     * @param userId 用户Id
     */
    public static void updateUserAccount(String userNick, String userId) {
        UTAnalytics.getInstance().updateUserAccount(userNick, userId);
    }


    /*
     * 点击事件
     */
    public static void clickButton(String pageName, String controlName, String... paras) {
        // The three click helpers differ only in the control type passed: Button here, Tab in
        // clickTab, Frame in clickFrame.
        TBS.Adv.ctrlClicked(pageName, CT.Button, controlName, paras);
    }

    public static void saveExposureFeed(String tab2Key, String tab2Id, int tabType, long feedId) {
        ExposureFeedStore.exposure(tab2Key, tab2Id, tabType, feedId);
    }

    public static void uploadExposureInfo() {
        // Withdrawing empties the store, so events committed here are not sent again by a later
        // call.
        HashMap<String, Properties> exposureFeeds = ExposureFeedStore.withdrawFeedInfo();
        if (exposureFeeds != null && !exposureFeeds.isEmpty()) {
            Iterator<Map.Entry<String, Properties>> ite = exposureFeeds.entrySet().iterator();
            Map.Entry<String, Properties> en;
            while (ite.hasNext()) {
                en = ite.next();
                // The event name is "Page_Headline_Button-" plus the tab key, and the record is
                // flattened by propertyToString; e.g. key k with {t1=101_202} gives
                // "Page_Headline_Button-k" and "t1=101_202".
                TBS.Ext.commitEvent("Page_Headline", 19999, "Page_Headline_Button-" + en.getKey(), null,
                        propertyToString(en.getValue()));
            }
        }
    }

    /*
     * 标签页点击
     */
    public static void clickTab(String pageName, String controlName, String... paras) {
        TBS.Adv.ctrlClicked(pageName, CT.Tab, controlName, paras);
    }

    public static void clickFrame(String pageName, String controlName, String... paras) {
        TBS.Adv.ctrlClicked(pageName, CT.Frame, controlName, paras);
    }

    public static void updatePageName(Object object, String pageName) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(object, pageName);
    }


    /*
     * 自定义 crash handler
     */
    public static class UTTrackCrashHandler implements IUTCrashCaughtListner {

        @Override
        public Map<String, String> onCrashCaught(Thread thread, Throwable throwable) {
            Map<String, String> lMap = new HashMap<String, String>();
            lMap.put("memory_size", "512k");//user can put statistics in crash info by this function

            // Prints the stack trace and returns one fixed extra entry to the analytics library.
            throwable.printStackTrace();

            return lMap;
        }

    }

    static class ExposureUploadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Same drain-and-commit loop as uploadExposureInfo, run off the main thread when the
            // task is executed.
            HashMap<String, Properties> exposureFeeds = ExposureFeedStore.withdrawFeedInfo();
            if (exposureFeeds != null && !exposureFeeds.isEmpty()) {
                Iterator<Map.Entry<String, Properties>> ite = exposureFeeds.entrySet().iterator();
                Map.Entry<String, Properties> en;
                while (ite.hasNext()) {
                    en = ite.next();
                    TBS.Ext.commitEvent("Page_Headline", 19999, "Page_Headline_Button-" + en.getKey(), null,
                            propertyToString(en.getValue()));
                }
            }
            return null;
        }
    }

    private static String propertyToString(Properties properties) {
        // An empty set returns null, which is the value committed for a record with no ids.
        if (properties.isEmpty()) {
            return null;
        }

        StringBuilder buff = new StringBuilder();
        Iterator<Map.Entry<Object, Object>> ite = properties.entrySet().iterator();
        Map.Entry<Object, Object> en;
        while (ite.hasNext()) {
            en = ite.next();
            buff.append(en.getKey()).append("=").append(en.getValue()).append(",");
        }
        // Drops the trailing comma; entries follow Properties iteration order, which is not
        // insertion order.
        return buff.substring(0, buff.length() - 1);
    }
}
