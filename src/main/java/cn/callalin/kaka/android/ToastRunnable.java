package cn.callalin.kaka.android;

import android.widget.Toast;

/** A message of the map screen, as a toast. */
final class ToastRunnable implements Runnable {

    private final PoiSearch search;
    private final String message;

    ToastRunnable(PoiSearch search, String message) {
        this.search = search;
        this.message = message;
    }

    @Override
    public void run() {
        if (!search.isFinishing()) {
            Toast.makeText(search, message, Toast.LENGTH_SHORT).show();
        }
    }
}
