package cn.callalin.kaka.android;

import android.view.View;

/** The start field selects its text when entered. */
final class OriginFocusListener implements View.OnFocusChangeListener {

    private final RouteSearch routeSearch;

    OriginFocusListener(RouteSearch routeSearch) {
        this.routeSearch = routeSearch;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            routeSearch.fromEdit.selectAll();
        }
    }
}
