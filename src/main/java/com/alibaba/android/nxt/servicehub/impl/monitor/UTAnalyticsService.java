/*
 * Bridges the adapter-level monitoring interface onto the UT analytics and AppMonitor libraries.
 * init must run first: it copies settings from the parameter map into fields and registers an
 * IUTApplication whose getters read those fields on every call, so the analytics library sees
 * whatever values the fields hold at that moment. Event calls go to TBS with extra parameters
 * flattened into one string by buildExtString. Page-tracking calls go to the default UTAnalytics
 * tracker. Key business traces, alarms and counters go to AppMonitor.
 */
package com.alibaba.android.nxt.servicehub.impl.monitor;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ali.adapt.api.monitor.AliMonitorAdaptService;
import com.ali.adapt.api.monitor.AliMonitorBehavior;
import com.alibaba.android.nxt.annotations.NXTService;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.AppMonitorStatTable;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.statistic.TBS;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.ut.mini.internal.UTTeamWork;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * UTAnalyticsService monitor bridge.
 */
@NXTService(id = "MonitorService")
public class UTAnalyticsService implements AliMonitorAdaptService {

    private static String TAG = UTAnalyticsService.class.getSimpleName();

    /**
     * Settings captured by init; each keeps its previous value (null or false by default) when its
     * key is missing from the map.
     */
    private Application mApplication = null;
    private String mAppVersion;
    private String mChannel;
    private boolean mEnableLog;
    private boolean mIsYunOS;
    private boolean mEnableCrashHandler;

    private UTSecuritySDKRequestAuthentication mAuthentication;
    private IUTCrashCaughtListner mCrashHandler;
    private Map<String, String> mRealTimeParams;

    public UTAnalyticsService() {
    }

    /**
     * A null map only logs an error and registers nothing with UTAnalytics. Each value is cast to
     * its field's type, so a value of the wrong type, such as a String under enableLog, throws
     * ClassCastException; the three flags are unboxed from Boolean.
     */
    @SuppressWarnings("unchecked")
    public void init(Context context, HashMap<String, Object> paramMap) {
        if (paramMap == null) {
            Log.e(TAG, "Invalid parameters.");
        } else {
        /* 初始化必须的参数 */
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
                mAuthentication = (UTSecuritySDKRequestAuthentication)paramMap.get("authentication");
            }

            if (paramMap.get("enableLog") != null) {
                mEnableLog = (boolean)paramMap.get("enableLog");
            }
            if (paramMap.get("isYunOS") != null) {
                mIsYunOS = (boolean)paramMap.get("isYunOS");
            }
            if (paramMap.get("enableCrashHandler") != null) {
                mEnableCrashHandler = (boolean)paramMap.get("enableCrashHandler");
            }
            if (paramMap.get("crashHandler") != null) {
                mCrashHandler = (IUTCrashCaughtListner)paramMap.get("crashHandler");
            }

        /* 初始化IUTApplication匿名interface构造. */
            UTAnalytics.getInstance().setAppApplicationInstance(mApplication, new IUTApplication(){

                // Every getter returns the enclosing field at call time, so a later init that
                // changes a field also changes what the library reads.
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
                    return mEnableLog;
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
                    // Inverted flag: when enableCrashHandler is absent the field stays false and
                    // the library is told its crash handler is disabled; only an explicit true
                    // enables it.
                    return !mEnableCrashHandler;
                }
            });

            /*
             * 如果需要实时调试则调用如下接口
             */
            if (paramMap.get("realTimeParams") != null) {
                // This unchecked cast is what the method-level SuppressWarnings covers; the map is
                // passed to UTTeamWork to turn on real-time debugging.
                mRealTimeParams = (Map<String, String>) paramMap.get("realTimeParams");
                if (mRealTimeParams != null) {
                    UTTeamWork.getInstance().turnOnRealTimeDebug(mRealTimeParams);
                }
            }
        }
    }

    /**
     * eventId must be a decimal integer string, because Integer.parseInt throws
     * NumberFormatException otherwise; for example "2101" becomes 2101. When the behavior carries
     * extra parameters, they are sent as one flattened string in a one-element array.
     */
    @Override
    public void event(String eventId, AliMonitorBehavior aliBehavior) {
        if (aliBehavior.getExtraParams() != null) {
            TBS.Ext.commitEvent(aliBehavior.getViewId(), Integer.parseInt(eventId),
                    aliBehavior.getParam1(), aliBehavior.getParam2(), aliBehavior.getParam3(),
                    new String[] {buildExtString(aliBehavior.getExtraParams())});
        } else {
            TBS.Ext.commitEvent(aliBehavior.getViewId(), Integer.parseInt(eventId),
                    aliBehavior.getParam1(), aliBehavior.getParam2(), aliBehavior.getParam3());
        }
    }

    /**
     * Concatenates entries in the map's iteration order with no separators. A key equal to "args"
     * in any letter case contributes its raw value, and every other entry becomes [key:value]. For
     * example, ARGS=a=1 followed by page=home yields "a=1[page:home]", and an empty map yields an
     * empty string.
     */
    private String buildExtString(Map<String, String> extraParams) {
        StringBuilder builder = new StringBuilder("");
        Iterator<Map.Entry<String, String>> iterator = extraParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> item = iterator.next();
            if (item.getKey().toLowerCase().equals("args")) {
                builder.append(item.getValue());
            } else {
                builder.append("[").append(item.getKey()).append(":")
                        .append(item.getValue()).append("]");
            }
        }
        return builder.toString();
    }

    @Override
    public void updatePageName(Object page, String pageName) {
        // Only forward when both the page and its name are present
        if (page != null && !TextUtils.isEmpty(pageName)) {
            UTAnalytics.getInstance().getDefaultTracker()
                    .updatePageName(page, pageName);
        }
    }

    /**
     * Builds one AppMonitor stat row. Every key of extParamsPart1 becomes a dimension with its
     * string value, and every key of extParamsPart2 becomes a measure whose value is parsed as a
     * double, so "12.5" gives 12.5. A non-numeric measure string throws NumberFormatException
     * before anything is registered or updated. Either map may be null, which leaves that set
     * empty.
     */
    @Override
    public void commitKeyBizTrace(String subType, String param1, Map<String, String> extParamsPart1, Map<String, String> extParamsPart2) {
        AppMonitorStatTable appMonitorStatTable = new AppMonitorStatTable(subType, param1);
        // prepare DimensionSet
        DimensionSet dimensionSet =DimensionSet.create();
        DimensionValueSet dimensionValues = DimensionValueSet.create();
        String key = null;
        String value = null;
        if (extParamsPart1 != null) {
            Iterator<Map.Entry<String, String>> ite1 = extParamsPart1.entrySet().iterator();
            while(ite1.hasNext()){
                Map.Entry<String, String> item1 = ite1.next();
                key = item1.getKey();
                dimensionSet.addDimension(key);
                value = item1.getValue();
                dimensionValues.setValue(key, value);
            }
        }
        MeasureSet measureSet = MeasureSet.create();
        MeasureValueSet measureValues = MeasureValueSet.create();
        if (extParamsPart2 != null) {
            Iterator<Map.Entry<String, String>> ite2 = extParamsPart2.entrySet().iterator();
            while(ite2.hasNext()){
                Map.Entry<String, String> item2 = ite2.next();
                key = item2.getKey();
                measureSet.addMeasure(key);
                value = item2.getValue();
                measureValues.setValue(key, Double.valueOf(value).doubleValue());
            }
        }
        // Registers the dimension and measure columns built above, then writes this row's values
        // against them.
        appMonitorStatTable.registerRowAndColumn(dimensionSet, measureSet, false);
        appMonitorStatTable.update(dimensionValues, measureValues);
    }

    /**
     * Alarm success, alarm failure and counter commits pass their leading arguments straight
     * through to AppMonitor.
     */
    @Override
    public void commitSuccess(String bizName, String subName, String arg, Map<String, String> extParams) {
        AppMonitor.Alarm.commitSuccess(bizName, subName, arg);
    }

    @Override
    public void commitFail(String bizName, String subName, String arg, String failCode, String errorMsg, Map<String, String> extParams) {
        AppMonitor.Alarm.commitFail(bizName, subName, arg, failCode, errorMsg);
    }

    @Override
    public void commitCount(String bizName, String subName, String arg, double value, Map<String, String> extParams) {
        AppMonitor.Counter.commit(bizName, subName, arg, value);
    }

    /**
     * User account and page lifecycle calls are forwarded unchanged to UTAnalytics, with the page
     * calls going to its default tracker.
     */
    @Override
    public void updateUserAccount(String userNick, String userId) {
        UTAnalytics.getInstance().updateUserAccount(userNick, userId);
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
    public void updatePageProperties(Object page, Map<String, String> properties) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, properties);
    }

    @Override
    public void updateNextPageProperties(Map<String, String> properties) {
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
    }
}
