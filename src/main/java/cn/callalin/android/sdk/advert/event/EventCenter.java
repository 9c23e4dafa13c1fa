/*
 * Gives callers one access point to the event manager. getDefaultManager() goes through a lazily
 * created EventCenter, and getManager() returns the shared EventManagerImpl singleton whichever
 * EventCenter it is called on.
 */
package cn.callalin.android.sdk.advert.event;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class EventCenter {

    private static EventCenter instance;

    private EventCenter() {
        super();
    }

    public static EventCenter getInstance() {
        if (instance == null) {
            instance = new EventCenter();
        }
        return instance;
    }

    public EventManager getManager() {
        return EventManagerImpl.getInstance();
    }

    public static EventManager getDefaultManager() {
        return getInstance().getManager();
    }

}
