package cn.callalin.kaka.android.ui;

/** Finds the position and builds the page address off the UI thread. */
final class InitDataThread extends Thread {

    private final DaiJiaPanel panel;

    InitDataThread(DaiJiaPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.initDataOnWorkerThread();
    }
}
