package cn.callalin.kaka.android;

import android.widget.Toast;

/** A route search message, as a toast. */
final class ErrorToastTask implements Runnable {

    private final RouteSearch routeSearch;
    private final String text;

    ErrorToastTask(RouteSearch routeSearch, String text) {
        this.routeSearch = routeSearch;
        this.text = text;
    }

    @Override
    public void run() {
        if (!routeSearch.isFinishing()) {
            Toast.makeText(routeSearch, text, Toast.LENGTH_SHORT).show();
        }
    }
}
