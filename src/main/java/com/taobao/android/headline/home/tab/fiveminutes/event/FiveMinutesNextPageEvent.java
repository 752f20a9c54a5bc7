/*
 * Event holding a day value, stored as a long, for a next-page request.
 */
package com.taobao.android.headline.home.tab.fiveminutes.event;

public final class FiveMinutesNextPageEvent
{
    public long queryDay;

    public FiveMinutesNextPageEvent(long day)
    {
        this.queryDay = day;
    }
}
