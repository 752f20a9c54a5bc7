/*
 * Sends tracking data through an AliMonitorAdaptService found through NXTServiceManager. init
 * builds the same parameter map as HeadlineUserTrackImpl, except that the app version comes from
 * DeviceUtils. It registers that map as the service's init parameters and then looks the service
 * up. Every other method forwards to the service and quietly drops the call while no service has
 * been found. Event ids pass through as strings.
 */
package com.taobao.android.headline.common.usertrack;

import android.app.Application;
import android.text.TextUtils;

import com.ali.adapt.api.monitor.AliMonitorAdaptService;
import com.ali.adapt.api.monitor.AliMonitorBehavior;
import com.alibaba.android.nxt.service.manager.NXTServiceManager;
import com.taobao.android.headline.common.util.DeviceUtils;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.HashMap;
import java.util.Map;

public class NxtUserTrackImpl implements IUserTrack {

    /**
     * Stays null until an init lookup succeeds; once set, it is kept and never looked up again.
     */
    private AliMonitorAdaptService utAnalyticsService = null;

    @Override
    public void init(Application application, Map<String,Object> paraMap) {


        // With a null application or parameter map nothing is registered, but the service lookup
        // below still runs.
        if (application != null &&
                paraMap != null) {

            HashMap<String,Object> map = new HashMap<String, Object>();
            if (paraMap.get("turnOnDebug") != null) {
                map.put("enableLog", (Boolean) paraMap.get("turnOnDebug"));
            }
            String channel = (String) paraMap.get("channel");
            String appKey = (String) paraMap.get("appKey");
            if (paraMap.get("realTimeDebug") != null) {
                Map<String,String> maps = (Map<String, String>) paraMap.get("realTimeDebug");
                if(maps!=null) {
                    map.put("realTimeParams", maps);
                }
            }
            map.put("application",application);
            map.put("appVersion", DeviceUtils.getAppVersion(application));
            map.put("channel",channel);
            map.put("authentication",new UTSecuritySDKRequestAuthentication(appKey));
            map.put("isYunOS",false);
            map.put("enableCrashHandler",true);
            map.put("crashHandler",new UTTrackCrashHandler());
            // Logging defaults to on only when "turnOnDebug" gave no "enableLog" above.
            if (!map.containsKey("enableLog")) {
                map.put("enableLog",true);
            }
            // Auto page tracking is turned off before the parameters are handed to the service
            // manager.
            UTPageHitHelper.getInstance().turnOffAutoPageTrack();

            NXTServiceManager.getInstance().putInitParams(AliMonitorAdaptService.class,map);
        }

        // The lookup is retried on every init call while the field is still null, so a later init
        // can fill it after an earlier lookup found nothing.
        if(utAnalyticsService==null){
            utAnalyticsService = NXTServiceManager.getInstance().findServiceImpl(AliMonitorAdaptService.class);
        }

    }

    @Override
    public void commitEvent(String eventId, String pageName, String controlName, String... params) {
        // Calls made before a successful init lookup are dropped without error.
        if(utAnalyticsService!=null) {

            AliMonitorBehavior behavior = new AliMonitorBehavior();
            behavior.setViewId(pageName);
            behavior.setParam1(controlName);
            if (params != null && params.length>0) {
                String p = "";
                Map<String, String> paramMap = new HashMap<>();

                for (int index = 0, length = params.length; index < length; index++) {
                    String v = params[index];
                    // Null and empty values are skipped: "a", null, "", "b" gives "a,b", and if
                    // every value is empty the args entry is an empty string.
                    if(!TextUtils.isEmpty(v)) {
                        if (p.length() != 0) {
                            p += ("," + v);
                        } else {
                            p += v;
                        }
                    }
                }

                paramMap.put("args",p);
                behavior.setExtraParams(paramMap);
            }

            // The event id is passed on as a string, so a non-numeric id is not rejected here as
            // it is in HeadlineUserTrackImpl.
            utAnalyticsService.event(eventId,behavior);


        }

    }

    @Override
    public void updatePageName(Object page, String name) {
        if(utAnalyticsService!=null) {
            utAnalyticsService.updatePageName(page,name);
        }
    }

    @Override
    public void pageAppear(Object page) {
        if(utAnalyticsService!=null) {
            utAnalyticsService.pageAppear(page);
        }
    }

    @Override
    public void pageDisAppear(Object page) {
        if(utAnalyticsService!=null) {
            utAnalyticsService.pageDisAppear(page);
        }
    }

    @Override
    public void updatePageProperties(Object page, Map<String, String> aProperties) {
        if(utAnalyticsService!=null) {
            utAnalyticsService.updatePageProperties(page,aProperties);
        }
    }

    @Override
    public void updateNextPageProperties(Map<String, String> aProperties) {
        if(utAnalyticsService!=null) {
            utAnalyticsService.updateNextPageProperties(aProperties);
        }
    }

    /**
     * Same behavior as HeadlineUserTrackImpl.UTTrackCrashHandler: prints the stack trace and
     * returns one fixed memory_size entry.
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
