/*
 * Opens the URL carried in the intent's "myBrowserUrl" extra through NavHelper, using a lazily
 * created shared instance. A missing intent or an empty extra does nothing, and any exception
 * during navigation is swallowed.
 */
package com.taobao.android.headline.main.intercept;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.android.headline.common.utility.nav.NavHelper;

/**
 * 日程拦截类
 */
public class CalendarIntercept {
    private static CalendarIntercept mInstance;

    /**
     * 单例
     *
     */
    public static CalendarIntercept instance() {
        if (mInstance == null) {
            mInstance = new CalendarIntercept();
        }

        return mInstance;
    }

    public void filter(Context context, Intent intent) {
        if ((intent != null)) {
            try {
                String url = intent.getStringExtra("myBrowserUrl");
                if(!TextUtils.isEmpty(url)) {
                    NavHelper.nav(context, url);
                }
            } catch (Exception e) {
            }
        }
    }
}
