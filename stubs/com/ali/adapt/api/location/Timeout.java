/* Stand-in for the host platform's location timeouts (com.ali.adapt.api.location.Timeout). */
package com.ali.adapt.api.location;

public enum Timeout {
    TWO_SECONDS(2000L);

    private final long milliSeconds;

    Timeout(long milliSeconds) {
        this.milliSeconds = milliSeconds;
    }

    public long getMilliSeconds() {
        return milliSeconds;
    }
}
