package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** Cancelling the progress stops the search retries. */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {

    private final PoiSearch search;

    ProgressCancelListener(PoiSearch search) {
        this.search = search;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PoiSearch.cancelSearch(search);
    }
}
