/*
 * Sends tracking data through the UT analytics SDK. init turns the caller's parameter map into the
 * keys that initUT reads. initUT copies them into fields and registers an IUTApplication whose
 * callbacks read those fields, then turns on real-time debug if parameters for it were given.
 * commitEvent goes through TBS.Ext with the event id parsed to an int, and the page methods
 * forward to the SDK's default tracker.
 */
package com.taobao.android.headline.common.usertrack;

import android.app.Application;
import android.content.Context;

import com.taobao.statistic.TBS;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.ut.mini.internal.UTTeamWork;

import java.util.HashMap;
import java.util.Map;

public class HeadlineUserTrackImpl implements IUserTrack {

    private Application mApplication;         //宿主 application
    private String mAppVersion;               //应用版本
    private String mChannel;                  //渠道号
    private UTSecuritySDKRequestAuthentication mAuthentication; //Appkey信息
    private boolean mEnableLog = false;
    private boolean mIsYunOS;
    private boolean mEnableCrashHandler;
    private IUTCrashCaughtListner mCrashHandler;
    private Map<String, String> mRealTimeParams;


    @Override
    public void init(Application application, Map<String, Object> paraMap) {

        // A missing application or parameter map makes the call a silent no-op, so nothing is
        // registered with the SDK.
        if (application == null ||
                paraMap == null) {
            return;
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        // A non-Boolean "turnOnDebug" value throws ClassCastException here; without the key,
        // logging stays at its false default.
        if (paraMap.get("turnOnDebug") != null) {
            map.put("enableLog", (Boolean) paraMap.get("turnOnDebug"));
        }
        String channel = (String) paraMap.get("channel");
        String appKey = (String) paraMap.get("appKey");
        if (paraMap.get("realTimeDebug") != null) {
            Map<String, String> maps = (Map<String, String>) paraMap.get("realTimeDebug");
            if (maps != null) {
                map.put("realTimeParams", maps);
            }
        }
        map.put("application", application);
        // The app version is passed as an empty string, and the YunOS flag and crash handler are
        // fixed, so callers can supply only the debug, channel, app key and real-time debug
        // settings.
        map.put("appVersion", "");
        map.put("channel", channel);
        map.put("authentication", new UTSecuritySDKRequestAuthentication(appKey));
        map.put("isYunOS", false);
        map.put("enableCrashHandler", true);
        map.put("crashHandler", new UTTrackCrashHandler());
        initUT(application, map);
        // Auto page tracking is turned off only after the SDK has been given the application
        // instance above.
        UTPageHitHelper.getInstance().turnOffAutoPageTrack();
    }

    public void initUT(Context context, HashMap<String, Object> paramMap) {

        // Each field is overwritten only when its key holds a non-null value, so a repeated call
        // keeps earlier settings for any keys it leaves out.
        if (paramMap != null) {
            if (paramMap.get("application") != null) {
                mApplication = (Application) paramMap.get("application");
            }
            if (paramMap.get("appVersion") != null) {
                mAppVersion = (String) paramMap.get("appVersion");
            }
            if (paramMap.get("channel") != null) {
                mChannel = (String) paramMap.get("channel");
            }
            if (paramMap.get("authentication") != null) {
                mAuthentication = (UTSecuritySDKRequestAuthentication) paramMap.get("authentication");
            }
            if (paramMap.get("enableLog") != null) {
                mEnableLog = (Boolean) paramMap.get("enableLog");
            }
            if (paramMap.get("isYunOS") != null) {
                mIsYunOS = (Boolean) paramMap.get("isYunOS");
            }
            if (paramMap.get("enableCrashHandler") != null) {
                mEnableCrashHandler = (Boolean) paramMap.get("enableCrashHandler");
            }
            if (paramMap.get("crashHandler") != null) {
                mCrashHandler = (IUTCrashCaughtListner) paramMap.get("crashHandler");
            }
            if (paramMap.get("realTimeParams") != null) {
                mRealTimeParams = (Map<String, String>) paramMap.get("realTimeParams");
            }

            // The callbacks return the fields' current values on each call rather than values
            // copied at registration.
            UTAnalytics.getInstance().setAppApplicationInstance(mApplication, new IUTApplication() {
                @Override
                public String getUTAppVersion() {
                    return mAppVersion;
                }

                @Override
                public String getUTChannel() {
                    return mChannel;
                }

                @Override
                public IUTRequestAuthentication getUTRequestAuthInstance() {
                    return mAuthentication;
                }

                @Override
                public boolean isUTLogEnable() {
                    return mEnableLog ;
                }

                @Override
                public boolean isAliyunOsSystem() {
                    return mIsYunOS;
                }

                @Override
                public IUTCrashCaughtListner getUTCrashCraughtListener() {
                    return mCrashHandler;
                }

                @Override
                public boolean isUTCrashHandlerDisable() {
                    // The SDK asks whether crash handling is disabled, so the enable flag is
                    // inverted.
                    return !mEnableCrashHandler;
                }

            });

            if (mRealTimeParams != null) {
                UTTeamWork.getInstance().turnOnRealTimeDebug(mRealTimeParams);
            }
        }
    }

    @Override
    public void commitEvent(String eventId, String pageName, String controlName, String... params) {

        // Integer.parseInt throws NumberFormatException for a non-numeric event id on both
        // branches.
        if (params == null || params.length == 0) {
            TBS.Ext.commitEvent(pageName, Integer.parseInt(eventId), controlName, null, null);
        } else {
            Map<String, String> p = new HashMap<String, String>();

            // All values go under the one "args" key, joined by commas as NxtUserTrackImpl does.
            for (String v : params) {
                // Empty strings are kept, unlike in NxtUserTrackImpl: "a", "", "b" gives "a,,b",
                // and a null value is written as "null", so null, "b" gives "null,b".
                p.put("args", p.containsKey("args") ? p.get("args") + "," + v : v);
            }
            TBS.Ext.commitEvent(pageName, Integer.parseInt(eventId), controlName, null, null, new String[]{buildExtString(p)});
        }


    }

    /**
     * Keys equal to "args" in any letter case are appended bare, and other keys are appended as
     * [key:value] in HashMap order. For example, {args:"a,b", x:"1"} gives "a,b" and "[x:1]" in
     * either order. With the single key that commitEvent builds, the result is just the joined
     * params.
     */
    private String buildExtString(Map<String, String> extraParams) {
        StringBuilder sb = new StringBuilder("");
        for (Map.Entry<String, String> lParamEntry : extraParams.entrySet()) {
            if (lParamEntry.getKey().toLowerCase().equals("args")) {
                sb.append(lParamEntry.getValue());
            } else {
                sb.append("[").append(lParamEntry.getKey()).append(":").append(lParamEntry.getValue()).append("]");
            }
        }
        return sb.toString();
    }

    @Override
    public void updatePageName(Object page, String name) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(page, name);
    }

    @Override
    public void pageAppear(Object page) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(page);
    }

    @Override
    public void pageDisAppear(Object page) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(page);
    }

    @Override
    public void updatePageProperties(Object page, Map<String, String> aProperties) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, aProperties);
    }

    @Override
    public void updateNextPageProperties(Map<String, String> aProperties) {
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(aProperties);
    }

    /**
     * Crash listener that prints the stack trace and returns a map with one fixed memory_size
     * entry, the same on every device.
     */
    public static class UTTrackCrashHandler implements IUTCrashCaughtListner {
        @Override
        public Map<String, String> onCrashCaught(Thread thread, Throwable ex) {
            Map<String, String> lMap = new HashMap<String, String>();
            lMap.put("memory_size", "512k");
            ex.printStackTrace();
            return lMap;
        }
    }
}
