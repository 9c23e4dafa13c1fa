package cn.callalin.kaka.android;

/** After zooming in: redraw the scale (zooming in keeps the results). */
final class ZoomInRunnable implements Runnable {

    private final PoiSearch search;

    ZoomInRunnable(PoiSearch search) {
        this.search = search;
    }

    @Override
    public void run() {
        if (!search.isFinishing()) {
            PoiSearch.doMapMoveFinish(search);
        }
    }
}
