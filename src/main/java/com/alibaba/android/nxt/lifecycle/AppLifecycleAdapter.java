/*
 * Implements each application lifecycle callback as a no-op, so a subclass overrides only the
 * events it needs, such as the foreground and background switch.
 */
package com.alibaba.android.nxt.lifecycle;

import android.app.Application;

public class AppLifecycleAdapter<App extends Application> implements IAppLifecycleHandler<App> {

    @Override
    public void onAppCreate(App application, Object... extras) {

    }

    @Override
    public void onAppTrimMemory(App application, int level, Object... extras) {

    }

    @Override
    public void onAppStateChanged(App application, AppState appState) {

    }
}
