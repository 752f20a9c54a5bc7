/*
 * Empty event; HomeFragment passes its arrival on to the refresh listener.
 */
package com.taobao.headline.tab.home;

@SuppressWarnings("unused")
public class RereshEndEvent {
    public RereshEndEvent() {
    }
}
