/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi), a keyed map service no registry here serves.
 * A plain drawn map: a centre and zoom level, a Web-Mercator style projection, markers and info
 * windows drawn as views; taps, drags and status changes reach the same listeners.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
