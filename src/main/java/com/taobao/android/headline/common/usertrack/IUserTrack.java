/*
 * Contract for tracking backends: setup from an application and parameter map, event commits by
 * id, page and control name with free string arguments, and page appear, disappear and property
 * updates.
 */
package com.taobao.android.headline.common.usertrack;

import android.app.Application;

import java.util.Map;

public interface IUserTrack {
    void init(Application application, Map<String,Object> paraMap);
    void commitEvent(String eventId, String pageName, String controlName, String... params);
    void updatePageName(Object page, String name);
    void pageAppear(Object page);
    void pageDisAppear(Object page);
    void updatePageProperties(Object page, Map<String, String> aProperties);
    void updateNextPageProperties(Map<String, String> aProperties);
}
