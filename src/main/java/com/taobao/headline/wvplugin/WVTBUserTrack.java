/*
 * WindVane bridge plugin that handles the "turnOnUTRealtimeDebug" action. It parses the JSON
 * params into a TestUserTrack, hands the debug URL and key to the UT tracker's real-time debug
 * mode, and reports success or error through the callback.
 */
package com.taobao.headline.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.ut.mini.internal.UTTeamWork;

import java.util.HashMap;
import java.util.Map;

public class WVTBUserTrack extends WVApiPlugin {

    public static final String PLUGIN_NAME = "WVTBUserTrack";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("turnOnUTRealtimeDebug".equals(action)) {
            TestUserTrack track = JSON.parseObject(params, TestUserTrack.class);
            // When parsing yields no object, the call is answered with an error but still reported
            // as handled.
            if (track == null) {
                callback.error();
                return true;
            }
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("debug_api_url", track.debug_api_url);
            paramsMap.put("debug_key", track.debug_key);

            UTTeamWork.getInstance().turnOnRealTimeDebug(paramsMap);
            callback.success();
            return true;
        }
        return false;
    }

    /**
     * The field names are the JSON keys fastjson binds to, so renaming them breaks parsing.
     */
    public static class TestUserTrack {
        public String debug_api_url;
        public String debug_key;
    }
}
