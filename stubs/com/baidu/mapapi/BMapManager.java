package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): the SDK engine; here it only owns the location manager.
 */
public class BMapManager {

    private final Context context;
    private final MKLocationManager locationManager;
    private boolean started;

    public BMapManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = new MKLocationManager(this.context);
    }

    public boolean init(String key, Object listener) {
        return true;
    }

    public Context getContext() {
        return context;
    }

    public boolean start() {
        started = true;
        return true;
    }

    public boolean stop() {
        started = false;
        return true;
    }

    public boolean isStarted() {
        return started;
    }

    public MKLocationManager getLocationManager() {
        return locationManager;
    }

    public void destroy() {
        stop();
    }
}
