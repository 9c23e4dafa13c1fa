package cn.callalin.android.sdk.advert.event.handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the one instance of each event handler of the SDK; register() creates them at SDK init.
 */
public class EventHandlerProvider {
    private static final EventHandlerProvider INSTANCE = new EventHandlerProvider();

    private final Map<Class<?>, Object> handlers = new HashMap<>();

    private EventHandlerProvider() {
    }

    public static EventHandlerProvider getInstance() {
        return INSTANCE;
    }

    public synchronized void register() {
        if (!handlers.containsKey(EventInterceptorHandler.class)) {
            handlers.put(EventInterceptorHandler.class, new EventInterceptorHandler());
        }
    }

    /**
     * The registered instance of the handler class, or null before register().
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getEventHandlerInstance(Class<T> handlerClass) {
        return (T) handlers.get(handlerClass);
    }
}
