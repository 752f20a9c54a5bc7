/*
 * Registers an activity lifecycle callback that, on each activity destruction, reads the input
 * method manager's focused-view fields by reflection and nulls those whose view belongs to the
 * destroyed activity. Views of other activities stay in place, so the manager keeps serving the
 * window still in focus.
 */
package com.alibaba.android.nxt.hacks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * InputMethodManager is process-wide and keeps the last focused view (mServedView,
 * mNextServedView) after that view's activity is destroyed, which keeps the whole activity alive.
 */
public final class InputMethodLeaksFixer {

    /**
     * Private InputMethodManager fields read by name; each is looked up on its own, so one missing
     * field does not stop the other.
     */
    private static final String[] VIEW_FIELDS = {"mServedView", "mNextServedView"};

    private InputMethodLeaksFixer() {
    }

    /**
     * From now on, when an activity is destroyed, the input method manager drops the focused views
     * that belong to it. Fields this platform version lacks are skipped.
     */
    public static void fixFocusedViewLeak(Application application) {
        final InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the service there is nothing to clear, and no callback is registered.
        if (imm == null) {
            return;
        }
        // Only activities destroyed after this registration are covered, so it belongs early, such
        // as in Application.onCreate.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                for (String name : VIEW_FIELDS) {
                    try {
                        Field field = InputMethodManager.class.getDeclaredField(name);
                        field.setAccessible(true);
                        Object view = field.get(imm);
                        // A view of another activity, or one whose context leads to no activity,
                        // is kept.
                        if (view instanceof View && activityOf(((View) view).getContext()) == activity) {
                            field.set(imm, null);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Walks the ContextWrapper chain down to an Activity, for example through a
     * ContextThemeWrapper around it; returns null once it reaches a context that is not a wrapper,
     * as the application context's chain does.
     */
    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
