package cn.callalin.android.common.chexianjisuan.ui;

/** Keeps the digit strips scrolling (each at its own speed) until cancelled. */
class OffsetAnimator extends Thread {
    private static final int FRAME_DELAY = 30;
    private final CheXianNumberView view;
    private final float[] offsets;
    private volatile boolean cancelled;

    OffsetAnimator(CheXianNumberView view, float[] offsets) {
        this.view = view;
        this.offsets = offsets;
    }

    void cancel() {
        cancelled = true;
        interrupt();
    }

    @Override
    public void run() {
        while (!cancelled) {
            float period = Math.max(1, view.getHeight()) * 4;
            for (int i = 0; i < offsets.length; i++) {
                offsets[i] -= 12 + i * 3;
                if (offsets[i] < -period) {
                    offsets[i] += period;
                }
            }
            view.postInvalidate();
            try {
                Thread.sleep(FRAME_DELAY);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
