/*
 * Lazily creates one shared EventBus; dispose clears its sticky events and drops it, so the next
 * getEventBus builds a fresh bus.
 */
package com.lorverio.headline.model.uiwrapper.utils;

import de.greenrobot.event.EventBus;

public class EventCenter {
    private volatile static EventBus eventBus;

    private EventCenter() {
    }

    public static synchronized EventBus getEventBus() {
        if (eventBus == null) {
            eventBus = new EventBus();
        }
        return eventBus;
    }

    public static void dispose() {
        if (eventBus != null) {
            eventBus.removeAllStickyEvents();
            eventBus = null;
        }
    }

}
