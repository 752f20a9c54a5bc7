// Stand-in for the UT SDK's default tracker (obfuscated name com.ut.mini.e, as the code writes it): logs page and event hits.
package com.ut.mini;

import android.util.Log;

import java.util.Map;

public class e {
    private static final String TAG = "UT";

    public void send(Map<String, String> event) {
        Log.d(TAG, "send " + event);
    }

    public void pageAppear(Object page) {
        Log.d(TAG, "pageAppear " + page);
    }

    public void pageDisAppear(Object page) {
        Log.d(TAG, "pageDisAppear " + page);
    }

    public void skipPage(Object page) {
        Log.d(TAG, "skipPage " + page);
    }

    public void updatePageName(Object page, String pageName) {
        Log.d(TAG, "pageName " + page + " = " + pageName);
    }

    public void updatePageProperties(Object page, Map<String, String> properties) {
        Log.d(TAG, "pageProperties " + page + " = " + properties);
    }

    public void updateNextPageProperties(Map<String, String> properties) {
        Log.d(TAG, "nextPageProperties " + properties);
    }
}
