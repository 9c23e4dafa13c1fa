package com.baidu.mapapi;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): something drawn over the map.
 */
public abstract class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return false;
    }
}
