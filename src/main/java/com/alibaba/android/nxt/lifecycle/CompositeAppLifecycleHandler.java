/*
 * Forwards each application lifecycle event to every registered handler in insertion order,
 * catching and discarding any Throwable per handler so the remaining handlers still run. The
 * handler list is created lazily on the first add and rejects entries equal to one already
 * present.
 */
package com.alibaba.android.nxt.lifecycle;

import android.app.Application;

import java.util.ArrayList;

public class CompositeAppLifecycleHandler<App extends Application> implements IAppLifecycleHandler<App> {

    /**
     * Null until addLifecycleHandler is first called; size, get and the dispatch methods all treat
     * null as no handlers.
     */
    protected ArrayList<IAppLifecycleHandler<App>> mHandlers;

    public void addLifecycleHandler(IAppLifecycleHandler<App> handler) {
        if (mHandlers == null) {
            mHandlers = new ArrayList<>(2);
        }

        if (!mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public boolean removeLifecycleHandler(IAppLifecycleHandler<App> handler) {
        return mHandlers == null ? false : mHandlers.remove(handler);
    }

    public void clear() {
        if (mHandlers != null) {
            mHandlers.clear();
        }
    }

    public int size() {
        return mHandlers == null ? 0 : mHandlers.size();
    }

    public IAppLifecycleHandler get(int i) {
        // Returns null for a negative index, an index at or past size(), or before any handler was
        // added.
        return (i < 0 || mHandlers == null || i >= mHandlers.size()) ? null : mHandlers.get(i);
    }

    @Override
    public void onAppCreate(App application, Object... extras) {
        if (mHandlers != null) {
            for (IAppLifecycleHandler<App> handler : mHandlers) {
                try {
                    handler.onAppCreate(application, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onAppTrimMemory(App application, int level, Object... extras) {
        if (mHandlers != null) {
            for (IAppLifecycleHandler<App> handler : mHandlers) {
                try {
                    handler.onAppTrimMemory(application, level, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onAppStateChanged(App application, AppState appState) {
        // Unlike the other two events, state changes carry no extras.
        if (mHandlers != null) {
            for (IAppLifecycleHandler<App> handler : mHandlers) {
                try {
                    handler.onAppStateChanged(application, appState);
                } catch (Throwable ignored) {

                }
            }
        }
    }
}
