/*
 * Root of all event objects. At construction it can register the concrete event class with a
 * shared interceptor handler, and it exposes a writable intercepted flag.
 */
package cn.callalin.android.sdk.advert.event.target;

import cn.callalin.android.sdk.advert.event.handler.EventHandlerProvider;
import cn.callalin.android.sdk.advert.event.handler.EventInterceptorHandler;

public abstract class EventTargetBase {

    /**
     * Starts false; only setIntercepted changes it here.
     */
    protected boolean intercepted;

    public EventTargetBase(boolean isIntercept) {
        if (isIntercept) {
            // If the provider has no interceptor handler, registration is skipped without error.
            EventInterceptorHandler handler = EventHandlerProvider.getInstance().getEventHandlerInstance(EventInterceptorHandler.class);
            if (handler != null) {
                // getClass returns the runtime subclass, so each event type registers itself
                // rather than this base.
                Class clazz = getClass();
                handler.addToInterceptor(clazz);
            }
        }
    }

    public boolean isIntercepted() {
        return intercepted;
    }

    public void setIntercepted(boolean intercepted) {
        this.intercepted = intercepted;
    }
}
