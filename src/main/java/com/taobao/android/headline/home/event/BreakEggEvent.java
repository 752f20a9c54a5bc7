/*
 * Event object holding one timestamp value given at construction.
 */
package com.taobao.android.headline.home.event;

public final class BreakEggEvent {

    public long timestamp;

    public BreakEggEvent(long timestamp) {
        this.timestamp = timestamp;
    }
}
