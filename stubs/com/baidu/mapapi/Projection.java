package com.baidu.mapapi;

import android.graphics.Point;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): turns map points into screen pixels and back (Web-Mercator at 256 px tiles, zoom levels 3-18).
 */
public class Projection {

    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, mapView.getZoomLevel());
    }

    private double worldX(double lon) {
        return (lon + 180.0) / 360.0 * worldSize();
    }

    private double worldY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize();
    }

    public Point toPixels(GeoPoint point, Point out) {
        GeoPoint c = mapView.getMapCenter();
        double dx = worldX(point.getLongitudeE6() / 1e6) - worldX(c.getLongitudeE6() / 1e6);
        double dy = worldY(point.getLatitudeE6() / 1e6) - worldY(c.getLatitudeE6() / 1e6);
        if (out == null) {
            out = new Point();
        }
        out.x = (int) Math.round(mapView.getWidth() / 2.0 + dx);
        out.y = (int) Math.round(mapView.getHeight() / 2.0 + dy);
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        GeoPoint c = mapView.getMapCenter();
        double wx = worldX(c.getLongitudeE6() / 1e6) + (x - mapView.getWidth() / 2.0);
        double wy = worldY(c.getLatitudeE6() / 1e6) + (y - mapView.getHeight() / 2.0);
        double lon = wx / worldSize() * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * wy / worldSize();
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
    }

    /** Pixels that the distance in metres spans at the equator at the current zoom. */
    public float metersToEquatorPixels(float meters) {
        return (float) (meters / (40075016.686 / worldSize()));
    }
}
