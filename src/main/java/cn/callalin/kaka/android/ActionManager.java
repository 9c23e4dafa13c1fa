package cn.callalin.kaka.android;

import android.content.Intent;
import android.net.Uri;

import cn.callalin.android.common.config.CallalinConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Server actions of the violation service: a screen registers the broadcast that stands for an
 * action name ("approot.carinfoedit", "system.alert"); an action URL such as
 * "callalin://system.alert?title=..&amp;message=.." is then sent as that broadcast, its query
 * parameters as string extras.
 */
public class ActionManager {

    private static final ActionManager INSTANCE = new ActionManager();

    private final Map<String, String> actions = new HashMap<String, String>();

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerAction(String name, String broadcastAction) {
        actions.put(name, broadcastAction);
    }

    /** Sends the registered broadcast of the URL's action; false when none is registered. */
    public boolean handleAction(String actionUrl) {
        if (actionUrl == null) {
            return false;
        }
        Uri uri = Uri.parse(actionUrl);
        String name = uri.getHost();
        if (name == null || name.length() == 0) {
            name = uri.getSchemeSpecificPart();
        }
        String broadcast;
        synchronized (this) {
            broadcast = actions.get(name);
        }
        if (broadcast == null) {
            return false;
        }
        Intent intent = new Intent(broadcast);
        if (uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) {
                intent.putExtra(key, uri.getQueryParameter(key));
            }
        }
        intent.setPackage(CallalinConfig.getContext().getPackageName());
        CallalinConfig.getContext().sendBroadcast(intent);
        return true;
    }
}
