package com.solvino.qichebaojia.lib.utils.event;

import android.content.Context;

/**
 * Shorthand for EventBus.post.
 */
public final class EventUtils {
    private EventUtils() {
    }

    public static void sendEvent(Context context, Event event) {
        EventBus.post(context, event);
    }
}
