package cn.callalin.kaka.android;

import com.baidu.mapapi.MKMapViewListener;

/** The map stopped moving: search again when needed. */
final class MapViewListener implements MKMapViewListener {

    private final PoiSearch search;

    MapViewListener(PoiSearch search) {
        this.search = search;
    }

    @Override
    public void onMapMoveFinish() {
        search.mapMoving = false;
        PoiSearch.doMapMoveFinish(search);
    }
}
