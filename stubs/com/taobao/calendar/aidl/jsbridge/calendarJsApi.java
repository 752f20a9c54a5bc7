// Stand-in for the calendar reminder SDK's web-page plugin, which the app registers with the web container: no
// calendar service is here, so it has no actions and every call gets the bridge's error answer.
package com.taobao.calendar.aidl.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class calendarJsApi extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
