/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi), a keyed map service no registry here serves.
 * A plain drawn map: a centre and zoom level, a Web-Mercator style projection, markers and info
 * windows drawn as views; taps, drags and status changes reach the same listeners.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/** What to put on the map: a marker at a position with an icon and extra data. */
public class OverlayOptions {
    LatLng position;
    BitmapDescriptor icon;
    Bundle extraInfo;

    public OverlayOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public OverlayOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public OverlayOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }
}
