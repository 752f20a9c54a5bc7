/*
 * Fans each activity lifecycle callback out to its registered handlers, calling them in the order
 * they were added. The list is created only on the first add, so every method treats a null list
 * as empty. Each handler call has its own try block that swallows any Throwable, so one failing
 * handler never stops the rest or reaches the caller.
 */
package com.alibaba.android.nxt.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class CompositeActivityLifecycleHandler<A extends Activity> implements IActivityLifecycleHandler<A> {

    /**
     * Raw element type: a handler declared for another Activity subtype can be added, and the
     * ClassCastException it raises on dispatch is swallowed like any other failure.
     */
    protected ArrayList<IActivityLifecycleHandler> mHandlers;

    public void addLifecycleHandler(IActivityLifecycleHandler handler) {
        if (mHandlers == null) {
            mHandlers = new ArrayList<>(2);
        }

        // contains compares with equals, so adding an equal handler twice keeps one entry and it
        // runs once per event.
        if (!mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public boolean removeLifecycleHandler(IActivityLifecycleHandler handler) {
        // False when nothing was ever added or the handler is absent.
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

    public IActivityLifecycleHandler get(int i) {
        // Out-of-range indices yield null instead of throwing; with two handlers, get(2) and
        // get(-1) both return null.
        return (i < 0 || mHandlers == null || i >= mHandlers.size()) ? null : mHandlers.get(i);
    }

    @Override
    public void onCreate(A activity, Bundle savedInstance, Object... extras) {
        if (mHandlers != null) {
            // A handler that adds or removes handlers during this loop can make the iterator throw
            // ConcurrentModificationException from the loop header, outside the try.
            for (IActivityLifecycleHandler handler : mHandlers) {
                try {
                    handler.onCreate(activity, savedInstance, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onStart(A activity, Object... extras) {
        if (mHandlers != null) {
            for (IActivityLifecycleHandler handler : mHandlers) {
                try {
                    handler.onStart(activity, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onResume(A activity, Object... extras) {
        if (mHandlers != null) {
            for (IActivityLifecycleHandler handler : mHandlers) {
                try {
                    handler.onResume(activity, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onStop(A activity, Object... extras) {
        if (mHandlers != null) {
            for (IActivityLifecycleHandler handler : mHandlers) {
                try {
                    handler.onStop(activity, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onPause(A activity, Object... extras) {
        if (mHandlers != null) {
            for (IActivityLifecycleHandler handler : mHandlers) {
                try {
                    handler.onPause(activity, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onDestroy(A activity, Object... extras) {
        if (mHandlers != null) {
            for (IActivityLifecycleHandler handler : mHandlers) {
                try {
                    handler.onDestroy(activity, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(A activity, Bundle savedInstance, Object... extras) {
        if (mHandlers != null) {
            for (IActivityLifecycleHandler handler : mHandlers) {
                try {
                    // Every handler gets the same Bundle, so a value one handler puts in it is
                    // visible to later handlers.
                    handler.onSaveInstanceState(activity, savedInstance, extras);
                } catch (Throwable ignored) {

                }
            }
        }
    }
}
