package cn.callalin.kaka.android;

/** A page arrived (or none did): close the progress and redraw the list and page buttons. */
final class ResultRefreshTask implements Runnable {

    private final PoiList list;

    ResultRefreshTask(PoiList list) {
        this.list = list;
    }

    @Override
    public void run() {
        if (list.progressDialog.isShowing()) {
            list.progressDialog.dismiss();
        }
        list.refreshPois();
        list.updatePageButtons();
    }
}
