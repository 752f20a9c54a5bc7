/*
 * Entry point for intent filtering: a non-null context and intent are handed first to UrlIntercept
 * and then to CalendarIntercept, so both may navigate for the same intent.
 */
package com.taobao.android.headline.main.intercept;

import android.content.Context;
import android.content.Intent;

/**
 * 总的routers
 */
public class InterceptManager {
    private static InterceptManager mInstance;

    /**
     * 单例
     *
     */
    public static InterceptManager instance() {
        if (mInstance == null) {
            mInstance = new InterceptManager();
        }

        return mInstance;
    }

    /**
     * 过滤器
     *
     * @param intent
     */
    public void filter(Context context, Intent intent) {
        // A null context or intent skips both interceptors.
        if (context != null && intent != null) {
            // 协议拦截
            UrlIntercept.instance().filter(context, intent);
            // 日历拦截
            CalendarIntercept.instance().filter(context, intent);
        }
    }
}
