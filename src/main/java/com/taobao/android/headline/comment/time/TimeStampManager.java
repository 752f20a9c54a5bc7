/*
 * Process-wide singleton that estimates the current server time. It adds the elapsed realtime
 * since a base point to a base server timestamp. Both bases start at the device clock when the
 * instance is created. The pair can be saved to SharedPreferences and read back by restore, which
 * accepts it only when it is plausible for the current boot. timeFlag records whether a usable
 * base is held, and pullTimeStampIfNeeded consults it on each time read and on onCreated.
 */
package com.taobao.android.headline.comment.time;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeStampManager {

    public String TAG = "TimeStampManager";
    public static final String TIMESTAMP_ACTION = "com.taobao.tao.timestamp.action.TIMESTAMP_ACTION";
    public static final int TIME_FLAG_LOADING = 0;
    public static final int TIME_FLAG_LOADED = 1;
    public static final int TIME_FLAG_ERROR = -1;

    /**
     * Starts in the error state, so pullTimeStampIfNeeded calls pullTimeStamp until restore sets
     * the state to loaded.
     */
    private int timeFlag = TIME_FLAG_ERROR;

    /**
     * These two bases form a pair: the estimate is valid only when both were taken at the same
     * moment.
     */
    private long baseTimeElapsed = SystemClock.elapsedRealtime(); //距离开机启动时间
    private long baseServerTimeStamp = new Date().getTime(); //上报的服务器时间

    private List<TimeStampStateListener> callbacks = new ArrayList<TimeStampStateListener>();

    /**
     * Holder idiom: the instance is created when instance() first loads SingletonHolder, and JVM
     * class initialization makes that creation happen once.
     */
    private static class SingletonHolder{
        private static TimeStampManager instance=new TimeStampManager();
    }

    public static TimeStampManager instance(){
        return SingletonHolder.instance;
    }


    public boolean pullTimeStamp(boolean isForce) {
        return true;
    }

    /**
     * Returns pullTimeStamp's result only in the error state; in any other state it returns false
     * without calling it.
     */
    public boolean pullTimeStampIfNeeded() {
        if (timeFlag == TIME_FLAG_ERROR) {
            return pullTimeStamp(false);
        }
        return false;
    }

    /**
     * Resets both bases together, so the elapsed offset restarts from zero at the new server time.
     */
    private void updateTimeStamp(long serverTimeStamp) {
        this.baseTimeElapsed = SystemClock.elapsedRealtime();
        this.baseServerTimeStamp = serverTimeStamp;
    }

    /**
     * Example: base server time 1,000,000 ms, base elapsed 50,000 ms and current elapsed 53,500 ms
     * give 1,003,500 ms. The value is computed before the pull check, so that call cannot change
     * the result.
     */
    public long getCurrentTimeStamp() {
        long currentTImeStamp = baseServerTimeStamp + SystemClock.elapsedRealtime() - baseTimeElapsed;
        pullTimeStampIfNeeded();
        return currentTImeStamp;
    }

    public int getTimeStampState() {
        return this.timeFlag;
    }

    /**
     * Duplicates, judged by equals, are ignored, so a listener is held at most once.
     */
    public void addTimeStampStateListener(TimeStampStateListener listener) {
        if (!callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    public void removeTimeStampListener(TimeStampStateListener listener) {
        callbacks.remove(listener);
    }

    public static final String TIMESTAMP_SP_NAME = "timestamp_difference";
    private static final String BASE_TIME_ELAPSE_KEY = "base_time_elapsed";
    private static final String BASE_SERVER_TIMESTAMP_KEY = "base_server_timestamp";
    /**
     * apply writes asynchronously, so the values may not be on disk when this returns.
     */
    public void save(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences(TIMESTAMP_SP_NAME,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(BASE_TIME_ELAPSE_KEY, this.baseTimeElapsed);
        editor.putLong(BASE_SERVER_TIMESTAMP_KEY, this.baseServerTimeStamp);
        editor.apply();
    }

    public void restore(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences(TIMESTAMP_SP_NAME,
                        Context.MODE_PRIVATE);
        long baseTimeElapsed = sp.getLong(BASE_TIME_ELAPSE_KEY, -1);
        long baseServerTimeStamp = sp.getLong(BASE_SERVER_TIMESTAMP_KEY, -1);

        // Missing keys read as -1, so state changes only when both stored values are positive.
        // A stored elapsed base above the current elapsedRealtime comes from an earlier boot.
        if (baseTimeElapsed > 0 && baseServerTimeStamp > 0
                && baseTimeElapsed <= SystemClock.elapsedRealtime()) {
            this.baseTimeElapsed = baseTimeElapsed;
            this.baseServerTimeStamp = baseServerTimeStamp;
            this.timeFlag = TIME_FLAG_LOADED;
        }
    }

    public void onCreated() {
        pullTimeStampIfNeeded();
    }

    public void onStop() {

    }
}
