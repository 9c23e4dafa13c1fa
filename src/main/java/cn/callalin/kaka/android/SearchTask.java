package cn.callalin.kaka.android;

import com.baidu.mapapi.GeoPoint;

/** One place search of the worker: the screen's keyword around the centre within the radius. */
final class SearchTask implements Runnable {

    private final PoiSearch search;
    private final GeoPoint center;
    private final int radius;

    SearchTask(PoiSearch search, GeoPoint center, int radius) {
        this.search = search;
        this.center = center;
        this.radius = radius;
    }

    @Override
    public void run() {
        search.searchCancelled = false;
        if (search.mapView.getMapCenter() == null && center != null) {
            search.mapView.getController().setCenter(center);
        }
        PoiSearch.startToSearchPoi(search, search.keywords, radius);
    }
}
