/*
 * Applies the InputMethodLeaksFixer and ClipboardLeaksFixer work once, when the application is
 * created, through one shared handler returned by instance(); the trim-memory and app-state
 * callbacks do nothing.
 */
package com.alibaba.android.nxt.lifehandler.impl;

import android.app.Application;

import com.alibaba.android.nxt.hacks.ClipboardLeaksFixer;
import com.alibaba.android.nxt.hacks.InputMethodLeaksFixer;
import com.alibaba.android.nxt.lifecycle.IAppLifecycleHandler;

public class AppMemoryHackLifeHandler implements IAppLifecycleHandler<Application> {
    private static AppMemoryHackLifeHandler __instance = new AppMemoryHackLifeHandler();

    private AppMemoryHackLifeHandler() {

    }

    public static AppMemoryHackLifeHandler instance() {
        return __instance;
    }

    @Override
    public void onAppCreate(Application app, Object... args) {
        // avoid input method manager and clipboard leaks
        InputMethodLeaksFixer.fixFocusedViewLeak(app);
        ClipboardLeaksFixer.fixLeaksOnInit(app);
    }

    /**
     * IAppLifecycleHandler requires this method but it is left empty, as is onAppStateChanged, so
     * memory trimming triggers no cleanup here.
     */
    @Override
    public void onAppTrimMemory(Application app, int level, Object... args) {
    }

    @Override
    public void onAppStateChanged(Application app, AppState state) {
    }
}
