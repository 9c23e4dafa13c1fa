package cn.callalin.kaka.android;

import android.view.View;

/** A click on the map brings hidden panels back. */
final class MapClickListener implements View.OnClickListener {

    private final PoiSearch search;

    MapClickListener(PoiSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        if (search.panelsHidden) {
            PoiSearch.showPanels(search);
        }
    }
}
