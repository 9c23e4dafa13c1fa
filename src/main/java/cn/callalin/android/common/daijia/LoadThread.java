package cn.callalin.android.common.daijia;

/** Locates and loads the service page off the main thread. */
class LoadThread extends Thread {
    private final DaiJiaMain main;

    LoadThread(DaiJiaMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        DaiJiaMain.loadWithLocation(main);
    }
}
