/* Stand-in for the host platform's tracked-event data (com.ali.adapt.api.monitor.AliMonitorBehavior): a view id, up to three params and extra params. */
package com.ali.adapt.api.monitor;

import java.util.Map;

public class AliMonitorBehavior {
    private String viewId;
    private String param1;
    private String param2;
    private String param3;
    private Map<String, String> extraParams;

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }
}
