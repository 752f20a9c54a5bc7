/*
 * Base Application that forwards app lifecycle events to a composite of handlers, which subclasses
 * extend in initLifeHandlers. Creation and memory trimming are passed on directly; foreground and
 * background are derived by counting started activities through an ActivityLifecycleCallbacks
 * tracker.
 */
package com.alibaba.android.nxt;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.alibaba.android.nxt.lifecycle.CompositeAppLifecycleHandler;
import com.alibaba.android.nxt.lifecycle.IAppLifecycleHandler;
import com.alibaba.android.nxt.lifehandler.impl.AppMemoryHackLifeHandler;

/**
 * 基础Application。
 * 这个类提供可以定制的应用生命周期处理器，默认加入内存修复的处理器。
 * The handlers get onAppCreate at the end of onCreate, onAppTrimMemory from onTrimMemory, and
 * onAppStateChanged when the first activity starts (Foreground) and the last one stops
 * (Background).
 */
public class NXTApplication extends Application {

    protected CompositeAppLifecycleHandler<Application> mLifeHandler = new CompositeAppLifecycleHandler<Application>();

    /**
     * Activities started but not yet stopped; only touched from the lifecycle callbacks, which the
     * framework delivers on the main thread.
     */
    private int mStartedActivities;

    /**
     * 初始化life handler
     */
    @CallSuper
    protected void initLifeHandlers() {
        //默认加入一个内存修复的处理器
        mLifeHandler.addLifecycleHandler(AppMemoryHackLifeHandler.instance());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Handlers must be in place before onAppCreate below, or those added by an override would
        // miss the create event.
        initLifeHandlers();
        registerActivityLifecycleCallbacks(new AppStateTracker());
        mLifeHandler.onAppCreate(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        mLifeHandler.onAppTrimMemory(this, level);
    }

    private class AppStateTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment, so only the 0 to 1 step reports Foreground; moving from activity A
            // to B starts B before A stops, so the count goes 1, 2, 1 and nothing is reported.
            if (mStartedActivities++ == 0) {
                mLifeHandler.onAppStateChanged(NXTApplication.this, IAppLifecycleHandler.AppState.Foreground);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The positive check keeps the count from going below zero on an unmatched stop; only
            // the 1 to 0 step reports Background.
            if (mStartedActivities > 0 && --mStartedActivities == 0) {
                mLifeHandler.onAppStateChanged(NXTApplication.this, IAppLifecycleHandler.AppState.Background);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
