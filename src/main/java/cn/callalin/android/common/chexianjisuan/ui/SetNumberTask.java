package cn.callalin.android.common.chexianjisuan.ui;

/** Sets the shown number on the main thread, rolling to it or jumping there. */
class SetNumberTask implements Runnable {
    private final CheXianNumberView view;
    private final int number;
    private final boolean animate;

    SetNumberTask(CheXianNumberView view, int number, boolean animate) {
        this.view = view;
        this.number = number;
        this.animate = animate;
    }

    @Override
    public void run() {
        view.number = number;
        if (animate) {
            view.stop();
            view.startThread();
        } else {
            view.offsets = view.computeTargetOffsets();
            view.invalidate();
        }
    }
}
