package com.solvino.qichebaojia.lib.utils.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process event bus of the car-price library. Pages subscribe with the event types they
 * collect; a posted event reaches, on the main thread, every live subscriber of its type.
 */
public final class EventBus {

    /**
     * Receives the events of the types it registered for.
     */
    public interface Subscriber {
        <E extends Event> void onEvent(E event);
    }

    private static final class Registration {
        final Subscriber subscriber;
        final List<Class<? extends Event>> types;

        Registration(Subscriber subscriber, List<Class<? extends Event>> types) {
            this.subscriber = subscriber;
            this.types = types;
        }
    }

    private static final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventBus() {
    }

    public static void register(Subscriber subscriber, List<Class<? extends Event>> types) {
        if (subscriber == null || types == null || types.isEmpty()) {
            return;
        }
        unregister(subscriber);
        registrations.add(new Registration(subscriber, new ArrayList<>(types)));
    }

    public static void unregister(Subscriber subscriber) {
        for (Registration registration : registrations) {
            if (registration.subscriber == subscriber) {
                registrations.remove(registration);
            }
        }
    }

    /**
     * The context is the sender; it is not needed to deliver the event.
     */
    public static void post(Context context, final Event event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    public static void sendEvent(Context context, Event event) {
        post(context, event);
    }

    private static void dispatch(Event event) {
        for (Registration registration : registrations) {
            for (Class<? extends Event> type : registration.types) {
                if (type.isInstance(event)) {
                    registration.subscriber.onEvent(event);
                    break;
                }
            }
        }
    }
}
