package cn.callalin.android.common.weizhang;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.callalin.android.common.config.CallalinConfig;

/**
 * Maps the event names a server answer may carry ("approot.carinfoedit", "system.alert") to the
 * broadcast actions of the screens that registered for them.
 */
public final class BroadcastHub {
    private static final BroadcastHub INSTANCE = new BroadcastHub();
    private final Map<String, List<String>> actions = new HashMap<String, List<String>>();

    private BroadcastHub() {
    }

    public static BroadcastHub getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String event, String action) {
        List<String> list = actions.get(event);
        if (list == null) {
            list = new ArrayList<String>();
            actions.put(event, list);
        }
        if (!list.contains(action)) {
            list.add(action);
        }
    }

    /** Broadcasts to every action registered for the event; returns whether there was one. */
    public boolean send(String event) {
        List<String> list;
        synchronized (this) {
            list = actions.get(event) == null ? null : new ArrayList<String>(actions.get(event));
        }
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (String action : list) {
            CallalinConfig.getContext().sendBroadcast(new Intent(action));
        }
        return true;
    }
}
