package cn.callalin.kaka.android;

import android.view.View;

/** Back of the route search. */
final class RouteSearchBackListener implements View.OnClickListener {

    private final RouteSearch routeSearch;

    RouteSearchBackListener(RouteSearch routeSearch) {
        this.routeSearch = routeSearch;
    }

    @Override
    public void onClick(View v) {
        routeSearch.finish();
    }
}
