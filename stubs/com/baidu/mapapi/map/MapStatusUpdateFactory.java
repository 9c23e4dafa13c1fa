/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi), a keyed map service no registry here serves.
 * A plain drawn map: a centre and zoom level, a Web-Mercator style projection, markers and info
 * windows drawn as views; taps, drags and status changes reach the same listeners.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, zoom);
    }

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng, null);
    }
}
