package cn.callalin.kaka.android;

import android.view.View;

/** The destination field selects its text when entered. */
final class DestinationFocusListener implements View.OnFocusChangeListener {

    private final RouteSearch routeSearch;

    DestinationFocusListener(RouteSearch routeSearch) {
        this.routeSearch = routeSearch;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            routeSearch.toEdit.selectAll();
        }
    }
}
