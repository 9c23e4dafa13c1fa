/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi), a keyed map service no registry here serves.
 * A plain drawn map: a centre and zoom level, a Web-Mercator style projection, markers and info
 * windows drawn as views; taps, drags and status changes reach the same listeners.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A bubble drawn above a map position. */
public class InfoWindow {
    final BitmapDescriptor bitmap;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.bitmap = bitmap;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
