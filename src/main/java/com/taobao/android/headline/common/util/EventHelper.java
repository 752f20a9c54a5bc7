/*
 * Thin static wrapper over the process-wide default EventBus: posting, registering and
 * unregistering all go to that same bus instance.
 */
package com.taobao.android.headline.common.util;

import de.greenrobot.event.EventBus;

/**
 * 事件处理 by bus
 */
public class EventHelper {
	private static final EventBus BUS = EventBus.getDefault();

	public static EventBus getInstance() {
		return BUS;
	}

	public static void post(Object event) {
		BUS.post(event);
	}

	public static void register(Object subscriber) {
		BUS.register(subscriber);
	}

	public static void unregister(Object subscriber) {
		BUS.unregister(subscriber);
	}
}
