package cn.callalin.kaka.android;

/** After zooming out: search the larger area again when needed. */
final class ZoomOutRunnable implements Runnable {

    private final PoiSearch search;

    ZoomOutRunnable(PoiSearch search) {
        this.search = search;
    }

    @Override
    public void run() {
        if (!search.isFinishing()) {
            PoiSearch.doMapMoveFinish(search);
        }
    }
}
