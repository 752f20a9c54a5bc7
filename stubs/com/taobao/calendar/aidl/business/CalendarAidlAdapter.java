// Stand-in for the calendar reminder SDK's service adapter: no remote calendar service here, the context is kept.
package com.taobao.calendar.aidl.business;

import android.content.Context;

public class CalendarAidlAdapter {
    private static final CalendarAidlAdapter INSTANCE = new CalendarAidlAdapter();
    private Context mContext;

    public static CalendarAidlAdapter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
