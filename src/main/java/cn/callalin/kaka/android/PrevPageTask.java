package cn.callalin.kaka.android;

import cn.callalin.kaka.android.map.MapManager;

/** Asks for the previous page of places. */
final class PrevPageTask extends Thread {

    private final PoiList list;
    private final int current;

    PrevPageTask(PoiList list, int current) {
        this.list = list;
        this.current = current;
    }

    @Override
    public void run() {
        if (!MapManager.gotoPage(current - 1)) {
            list.runOnUiThread(new ResultRefreshTask(list));
        }
    }
}
