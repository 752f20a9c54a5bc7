package com.lorverio.headline.model.uiwrapper.utils;

import de.greenrobot.event.EventBus;

public class EventCenter {
    /**
     * Created lazily and shared by all callers until dispose() drops it.
     */
    private volatile static EventBus EventBus;

    private EventCenter() {
    }

    public static synchronized EventBus getEventBus() {
        if (EventBus == null) {
            EventBus = new EventBus();
        }
        return EventBus;
    }

    /**
     * Sticky events are removed, and the next getEventBus() builds a new bus.
     */
    public static void dispose() {
        if (EventBus != null) {
            EventBus.removeAllStickyEvents();
            EventBus = null;
        }
    }

}
