package com.baidu.mapapi;

/**
 * Stand-in for the Baidu Map SDK 1.x class of this name (not served by any registry): moves and zooms a MapView.
 */
public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public int setZoom(int level) {
        return mapView.applyZoom(level);
    }

    public boolean zoomIn() {
        int before = mapView.getZoomLevel();
        return mapView.applyZoom(before + 1) != before;
    }

    public boolean zoomOut() {
        int before = mapView.getZoomLevel();
        return mapView.applyZoom(before - 1) != before;
    }

    public void setCenter(GeoPoint point) {
        mapView.applyCenter(point);
    }

    public void animateTo(GeoPoint point) {
        mapView.applyCenter(point);
    }
}
