package cn.callalin.kaka.android;

import android.widget.Toast;

import com.baidu.mapapi.MKPoiResult;

/** A place search answered: close the progress and redraw the places, or say none were found. */
final class PoiResultPoster implements Runnable {

    private final PoiSearch search;
    private final int error;
    private final MKPoiResult result;

    PoiResultPoster(PoiSearch search, int error, MKPoiResult result) {
        this.search = search;
        this.error = error;
        this.result = result;
    }

    @Override
    public void run() {
        if (search.progressDialog.isShowing()) {
            search.progressDialog.dismiss();
        }
        if (search.isFinishing()) {
            return;
        }
        if (error != 0 || result == null || result.getCurrentNumPois() == 0) {
            Toast.makeText(search, "附近没有找到" + search.keywords + "！", Toast.LENGTH_SHORT).show();
        }
        search.refreshOverlay();
    }
}
