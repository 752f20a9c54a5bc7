/*
 * Callbacks for application-wide events: creation, memory trimming with a level, and
 * foreground/background switches.
 */
package com.alibaba.android.nxt.lifecycle;

import android.app.Application;

public interface IAppLifecycleHandler<App extends Application> {

    public enum AppState {
        /**
         * 切到前台
         */
        Foreground,

        /**
         * 切到后台
         */
        Background
    }

    void onAppCreate(App application, Object... extras);

    /**
     * The composite forwards level to each handler unchanged.
     */
    void onAppTrimMemory(App application, int level, Object... extras);

    void onAppStateChanged(App application, AppState appState);
}
