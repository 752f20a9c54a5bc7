// Stand-in for the UT analytics SDK entry (com.ut.mini.UTAnalytics): keeps the settings it is given and hands out the default tracker.
package com.ut.mini;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();
    private final e mTracker = new e();
    private Context mContext;
    private IUTApplication mUTApplication;
    private IUTRequestAuthentication mAuthentication;
    private IUTCrashCaughtListner mCrashCaughtListener;
    private String mChannel;
    private boolean mCrashHandlerOff;
    private boolean mDebug;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public e getDefaultTracker() {
        return mTracker;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setAppApplicationInstance(Application application) {
        mContext = application;
    }

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        mContext = application;
        mUTApplication = utApplication;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public void setRequestAuthentication(IUTRequestAuthentication authentication) {
        mAuthentication = authentication;
    }

    public void setCrashCaughtListener(IUTCrashCaughtListner listener) {
        mCrashCaughtListener = listener;
    }

    /**
     * Only a flag is set: this stub installs no crash handler at all, while the UT SDK installs
     * one unless it is turned off.
     */
    public void turnOffCrashHandler() {
        mCrashHandlerOff = true;
    }

    public void turnOnDebug() {
        mDebug = true;
    }

    public void updateUserAccount(String nick, String userId) {
        Log.d("UT", "user account: " + nick + " / " + userId);
    }
}
