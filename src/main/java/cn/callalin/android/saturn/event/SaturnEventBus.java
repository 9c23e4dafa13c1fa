package cn.callalin.android.saturn.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The community's event bus: registered objects get each posted event in their one-argument
 * onEvent (posting thread) or onEventMainThread (main thread) methods. SaturnEvent login/logout
 * events are also delivered as LoginEvent / LogoutEvent. The IM module's EventBus is this bus.
 */
public class SaturnEventBus {
    private static final List<Object> SUBSCRIBERS = new ArrayList<Object>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected SaturnEventBus() {
    }

    public static void register(Object subscriber) {
        synchronized (SUBSCRIBERS) {
            if (!SUBSCRIBERS.contains(subscriber)) {
                SUBSCRIBERS.add(subscriber);
            }
        }
    }

    public static void unregister(Object subscriber) {
        synchronized (SUBSCRIBERS) {
            SUBSCRIBERS.remove(subscriber);
        }
    }

    public static void post(Object event) {
        if (event instanceof SaturnEvent) {
            int type = ((SaturnEvent) event).getType();
            if (type == SaturnEvent.USER_LOGGED_IN) {
                dispatch(new LoginEvent());
            } else if (type == SaturnEvent.USER_LOGGED_OUT) {
                dispatch(new LogoutEvent());
            }
        }
        dispatch(event);
    }

    private static void dispatch(final Object event) {
        List<Object> copy;
        synchronized (SUBSCRIBERS) {
            copy = new ArrayList<Object>(SUBSCRIBERS);
        }
        for (final Object subscriber : copy) {
            for (final Method m : subscriber.getClass().getMethods()) {
                if (m.getParameterTypes().length != 1 || !m.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                if ("onEvent".equals(m.getName())) {
                    invoke(m, subscriber, event);
                } else if ("onEventMainThread".equals(m.getName())) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        invoke(m, subscriber, event);
                    } else {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                invoke(m, subscriber, event);
                            }
                        });
                    }
                }
            }
        }
    }

    static void invoke(Method m, Object subscriber, Object event) {
        try {
            m.invoke(subscriber, event);
        } catch (Exception e) {
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        }
    }
}
