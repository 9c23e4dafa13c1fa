package com.baidu.mapapi;

import android.app.Activity;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): an Activity that hosts a MapView.
 */
public abstract class MapActivity extends Activity {

    private BMapManager manager;

    public boolean initMapActivity(BMapManager manager) {
        this.manager = manager;
        return manager != null;
    }

    protected BMapManager getMapManager() {
        return manager;
    }

    protected abstract boolean isRouteDisplayed();
}
