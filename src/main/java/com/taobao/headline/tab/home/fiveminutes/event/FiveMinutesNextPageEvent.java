/*
 * Event object that carries a single query day, held as a long, to its receivers.
 */
package com.taobao.headline.tab.home.fiveminutes.event;

public final class FiveMinutesNextPageEvent {
    public long queryDay;

    public FiveMinutesNextPageEvent(long queryDay) {
        this.queryDay = queryDay;
    }
}
