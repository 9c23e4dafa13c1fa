package com.solvino.qichebaojia.lib.utils.event;

import android.content.Context;

/**
 * Shorthand for EventBus.post.
 */
public final class EventDispatcher {
    private EventDispatcher() {
    }

    public static void post(Context context, Event event) {
        EventBus.post(context, event);
    }
}
