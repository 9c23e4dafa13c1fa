package cn.callalin.android.common.event;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Hands app-wide messages to the handlers of the screens that registered (screens and handlers
 * kept weakly, so a destroyed screen, which holds its handler in a field, drops out by itself).
 */
public class MessageCenter {

    private static final MessageCenter INSTANCE = new MessageCenter();

    private final Map<Object, WeakReference<Handler>> handlers = new WeakHashMap<Object, WeakReference<Handler>>();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object owner, Handler handler) {
        handlers.put(owner, new WeakReference<Handler>(handler));
    }

    public synchronized void unregister(Object owner) {
        handlers.remove(owner);
    }

    /** Sends the message to every registered handler. */
    public synchronized void send(int what, Object obj) {
        for (Iterator<WeakReference<Handler>> it = handlers.values().iterator(); it.hasNext();) {
            Handler h = it.next().get();
            if (h != null) {
                h.sendMessage(Message.obtain(h, what, obj));
            }
        }
    }
}
