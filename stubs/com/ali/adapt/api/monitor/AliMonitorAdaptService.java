/* Stand-in for the host platform's monitoring (user tracking) service interface (com.ali.adapt.api.monitor.AliMonitorAdaptService). */
package com.ali.adapt.api.monitor;

import java.util.Map;

public interface AliMonitorAdaptService {
    void event(String eventId, AliMonitorBehavior behavior);

    void updatePageName(Object page, String pageName);

    void pageAppear(Object page);

    void pageDisAppear(Object page);

    void updatePageProperties(Object page, Map<String, String> properties);

    void updateNextPageProperties(Map<String, String> properties);

    void updateUserAccount(String userNick, String userId);

    void commitKeyBizTrace(String subType, String param1, Map<String, String> extParamsPart1, Map<String, String> extParamsPart2);

    void commitSuccess(String bizName, String subName, String arg, Map<String, String> extParams);

    void commitFail(String bizName, String subName, String arg, String failCode, String errorMsg, Map<String, String> extParams);

    void commitCount(String bizName, String subName, String arg, double value, Map<String, String> extParams);
}
