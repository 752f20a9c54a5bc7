/* Stand-in for the host platform's globals (com.taobao.tao.Globals): getApplication() answers the running Application. */
package com.taobao.tao;

import android.app.ActivityThread;
import android.app.Application;

public class Globals {

    public static Application getApplication() {
        return ActivityThread.currentApplication();
    }
}
