package com.solvodor.screen.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts {@link Event}s on the default EventBus. A sticky event stays until the next sticky event
 * replaces it, so a subscriber that registers later still receives the latest one.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(Event<?> event) {
        EventBus.getDefault().post(event);
    }

    public static void sendStickyEvent(Event<?> event) {
        EventBus.getDefault().postSticky(event);
    }
}
