// Stand-in for the calendar reminder SDK's web-page plugin class, which the app registers with the web container.
package com.taobao.calendar.aidl.jsbridge;

public class calendarJsApi {
}
