package cn.callalin.android.im.utils;

import cn.callalin.android.saturn.event.SaturnEventBus;

/**
 * The IM module's name for the app's event bus (SaturnEventBus): a registered object gets each
 * posted event in its one-argument onEvent (on the posting thread) or onEventMainThread (on the
 * main thread) methods.
 */
public final class EventBus extends SaturnEventBus {

    private EventBus() {
    }
}
