package cn.callalin.kaka.android;

import android.view.MotionEvent;
import android.view.View;

/** Map touches: taps close the pop layer, bring the panels back and hide a shown place. */
final class MapTouchListener implements View.OnTouchListener {

    private final PoiSearch search;

    MapTouchListener(PoiSearch search) {
        this.search = search;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            search.mapMoving = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            search.mapMoving = Math.abs(event.getX() - search.downX) >= 20.0F
                    || Math.abs(event.getY() - search.downY) >= 20.0F;
        }
        PoiSearch.handleMapTouch(search, event);
        return false;
    }
}
