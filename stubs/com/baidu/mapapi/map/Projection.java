/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi), a keyed map service no registry here serves.
 * A plain drawn map: a centre and zoom level, a Web-Mercator style projection, markers and info
 * windows drawn as views; taps, drags and status changes reach the same listeners.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** Converts between positions and pixels of the map view (Web Mercator, 256 px tiles). */
public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private static double worldX(double lng, double scale) {
        return (lng + 180.0) / 360.0 * scale;
    }

    private static double worldY(double lat, double scale) {
        double s = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * scale;
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = 256.0 * Math.pow(2, map.zoom);
        LatLng c = map.center;
        double dx = worldX(latLng.longitude, scale) - worldX(c.longitude, scale);
        double dy = worldY(latLng.latitude, scale) - worldY(c.latitude, scale);
        return new Point((int) Math.round(map.width / 2.0 + dx), (int) Math.round(map.height / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = 256.0 * Math.pow(2, map.zoom);
        LatLng c = map.center;
        double x = worldX(c.longitude, scale) + (point.x - map.width / 2.0);
        double y = worldY(c.latitude, scale) + (point.y - map.height / 2.0);
        double lng = x / scale * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * y / scale;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }
}
