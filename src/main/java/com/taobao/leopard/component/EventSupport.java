/*
 * Keeps the library's default EventBus in one constant and hands that same bus to every caller of
 * getInstance.
 */
package com.taobao.leopard.component;

import de.greenrobot.event.EventBus;

/**
 * 基础组件
 */

public final class EventSupport {

    private static final EventBus BUS = EventBus.getDefault();

    private EventSupport() {

    }

    public static EventBus getInstance() {
        return BUS;
    }

}
