/*
 * Estimates current server time from a base server timestamp plus the elapsed-realtime reading
 * taken when that base was set, so wall-clock changes on the device do not shift it. All callers
 * share one instance through instance(). Until restore succeeds, the base is the device time at
 * construction. save and restore persist the pair in private SharedPreferences. restore adopts
 * stored values only when both are positive and the stored elapsed reading is not past the current
 * one, which rejects readings from before a reboot reset the counter.
 */
package com.taobao.android.social.base.time;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * global time stamp consumer and time base accessor.
 */
public class TimeStampManager {

    public static final String TIMESTAMP_ACTION = "com.taobao.tao.timestamp.action.TIMESTAMP_ACTION";
    public static final int TIME_FLAG_ERROR = -1;
    public static final int TIME_FLAG_LOADING = 0;
    public static final int TIME_FLAG_LOADED = 1;
    public static final String TIMESTAMP_SP_NAME = "timestamp_difference";
    private static final String BASE_TIME_ELAPSE_KEY = "base_time_elapsed";
    private static final String BASE_SERVER_TIMESTAMP_KEY = "base_server_timestamp";

    public String TAG = TimeStampManager.class.getSimpleName();
    /**
     * Starts as ERROR and only a successful restore sets it to LOADED; while it stays ERROR, every
     * getCurrentTimeStamp call goes through pullTimeStamp.
     */
    private int timeFlag = TIME_FLAG_ERROR;
    private long baseTimeElapsed = SystemClock.elapsedRealtime();
    private long baseServerTimeStamp = new Date().getTime();
    private List<TimeStampStateListener> callbacks = new ArrayList<TimeStampStateListener>();

    public static TimeStampManager instance() {
        return SingletonHolder.instance;
    }

    // no server request is made; always reports success
    public boolean pullTimeStamp(boolean isForce) {
        return true;
    }

    public boolean pullTimeStampIfNeeded() {
        boolean pRet = false;
        if (timeFlag == TIME_FLAG_ERROR) {
            pRet = pullTimeStamp(false);
        }
        return pRet;
    }

    private void updateTimeStamp(long serverTimeStamp) {
        baseTimeElapsed = SystemClock.elapsedRealtime();
        baseServerTimeStamp = serverTimeStamp;
    }

    public long getCurrentTimeStamp() {
        // Example: base server time 1,000,000 taken at elapsed 5,000; at elapsed 8,000 this
        // returns 1,003,000. The value is computed before the pull check, so that check cannot
        // change this call's result.
        long pRet = baseServerTimeStamp + ((SystemClock.elapsedRealtime() - baseTimeElapsed));
        pullTimeStampIfNeeded();
        return pRet;
    }

    public int getTimeStampState() {
        return timeFlag;
    }

    public void addTimeStampStateListener(TimeStampStateListener listener) {
        // Skips a listener already held, compared with equals, so each listener appears once in
        // the list.
        if (!callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    public void removeTimeStampListener(TimeStampStateListener listener) {
        callbacks.remove(listener);
    }


    public void save(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TIMESTAMP_SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(BASE_TIME_ELAPSE_KEY, baseTimeElapsed);
        editor.putLong(BASE_SERVER_TIMESTAMP_KEY, baseServerTimeStamp);
        editor.apply();
    }

    public void restore(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TIMESTAMP_SP_NAME,
                Context.MODE_PRIVATE);
        // A missing key yields -1, which fails the positive check below and leaves the current
        // base and flag unchanged.
        long base = sp.getLong(BASE_TIME_ELAPSE_KEY, TIME_FLAG_ERROR);
        long sever = sp.getLong(BASE_SERVER_TIMESTAMP_KEY, TIME_FLAG_ERROR);
        if (base > 0 && sever > 0 && base <= SystemClock.elapsedRealtime()) {
            baseTimeElapsed = base;
            baseServerTimeStamp = sever;
            timeFlag = TIME_FLAG_LOADED;
        }
    }

    public void onCreated() {
        pullTimeStampIfNeeded();
    }

    public void onStop() {
    }

    private static class SingletonHolder {
        private static TimeStampManager instance = new TimeStampManager();
    }
}
