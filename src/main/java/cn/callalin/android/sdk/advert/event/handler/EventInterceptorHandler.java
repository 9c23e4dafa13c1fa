package cn.callalin.android.sdk.advert.event.handler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the event classes that were created as interceptable, so that a callback may consume
 * them (stop their delivery to later listeners).
 */
public class EventInterceptorHandler {
    private final Set<Class<?>> interceptable = Collections.synchronizedSet(new HashSet<Class<?>>());

    public void addToInterceptor(Class<?> eventClass) {
        if (eventClass != null) {
            interceptable.add(eventClass);
        }
    }

    public boolean isInterceptable(Class<?> eventClass) {
        return eventClass != null && interceptable.contains(eventClass);
    }
}
