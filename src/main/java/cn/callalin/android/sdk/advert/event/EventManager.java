/*
 * Declares the event bus contract used inside the SDK. Events are EventTargetBase objects,
 * listeners are registered per event class, and register() returns a Registration that can later
 * undo itself. A Registration keeps the event class and listener it was made for, and leaves
 * unregister() to the manager that creates it.
 */
package cn.callalin.android.sdk.advert.event;

import android.support.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.event.target.EventTargetBase;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface EventManager {

    void post(EventTargetBase event);

    Registration register(Class<? extends EventTargetBase> targetClass, Object listener);

    void unregisterListener(Class<? extends EventTargetBase> targetClass, Object listener);

    void dump();

    void release();

    abstract class Registration {
        private final Class<? extends EventTargetBase> targetClass;
        private final Object listener;

        Registration(Class<? extends EventTargetBase> targetClass, Object listener) {
            this.targetClass = targetClass;
            this.listener = listener;
        }

        public Object getListener() {
            return listener;
        }

        public Class<? extends EventTargetBase> getTargetClass() {
            return targetClass;
        }

        public abstract void unregister();
    }
}
