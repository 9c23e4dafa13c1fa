/*
 * Auto-advances an AdPagerView through its pages using delayed messages on a main-looper Handler.
 * start registers a page listener, so each page change reports to the optional LoopPageListener
 * and schedules the next advance, with the delay taken from the current page's show duration. When
 * a message fires while the user scrolls or touches the pager, the advance is rescheduled instead
 * of scrolling. pause cancels pending messages and drops later ones until start sets running
 * again. stop also releases the pager, listener and handler.
 */
package cn.callalin.android.sdk.advert.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.callalin.android.core.utils.MainThreadUtils;

/**
 * 轮播控制器
 */
class AutoLoopController {
    private static final int LOOP_MESSAGE = 1988;
    private final int id;
    /**
     * Counts passes through page 0, starting at -1 so that the first advance made from page 0
     * counts as pass 0.
     */
    private int loopIndex = -1;
    private int count;
    private int delayMillis;
    private boolean running = true;
    private AdPagerView pager;
    private Handler handler;
    private LoopPageListener pageListener;

    AutoLoopController(int id, AdPagerView pager) {
        this.pager = pager;
        this.id = id;
        initHandler();
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // After pause, a message already being dispatched is dropped here and any other
                // queued ones are removed.
                if (!running) {
                    cancelScheduled();
                    return;
                }
                if (msg.what != LOOP_MESSAGE) {
                    return;
                }
                Runnable runnable = (Runnable) msg.obj;
                if (pager.isScrolling() || pager.isTouching()) {
                    next();
                } else {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
        };
    }

    private void scheduleLoop(int delay, Runnable runnable) {
        if (handler == null) {
            return;
        }
        Message obtain = handler.obtainMessage(LOOP_MESSAGE);
        obtain.obj = runnable;
        // A zero delay reuses the last non-zero delay, so a page whose duration is 0 waits as long
        // as the page before it.
        if (delay != 0) {
            delayMillis = delay;
        } else {
            delay = delayMillis;
        }
        // Removing pending messages before sending keeps at most one advance queued.
        cancelScheduled();
        handler.sendMessageDelayed(obtain, delay);
    }

    private String describe() {
        return " [" + id + "]";
    }

    public boolean start() {
        running = true;
        // A loop count of 0, or at most one page, means nothing loops. start then returns false
        // without setting a page listener.
        if (pager.getLoopCount() == 0 || pager.getViewInfoList().size() <= 1) {
            return false;
        }
        count = pager.getLoopCount();
        pager.setPageListener(new AdView.PageChangeListener() {

            @Override
            public void onPageChanged(int position) {
                notifyPageChanged(position);
                next();
            }
        });
        next();
        return true;
    }

    private void next() {
        if (pager == null) {
            return;
        }
        scheduleLoop(pager.getShowDurationMs2(pager.getCurrentItem()), new Runnable() {

            public void run() {
                // With count 2, the advance on page 0 raises loopIndex to 0, the next return to
                // page 0 raises it to 1, and the third raises it to 2. At that point scrolling
                // stops, so no page change schedules another message. A negative count never
                // passes count > 0, so looping does not end.
                if (pager.getCurrentItem() == 0) {
                    ++loopIndex;
                }
                if (loopIndex >= count && count > 0) {
                    return;
                }
                pager.scrollToNext();
            }
        });
    }

    private void notifyPageChanged(final int pageIndex) {
        if (pageListener != null) {
            // Delivered on a later main-thread turn, which is why the listener is checked again:
            // stop may have cleared it meanwhile.
            MainThreadUtils.post(new Runnable() {

                public void run() {
                    if (pageListener != null) {
                        pageListener.onPageChanged(AutoLoopController.this, pageIndex);
                    }
                }
            });
        }
    }

    /**
     * Pausing first removes queued messages while the handler still exists. Afterwards the pager
     * and handler are null, so next and scheduleLoop return early.
     */
    public synchronized void stop() {
        pause();
        pager = null;
        pageListener = null;
        loopIndex = -1;
        handler = null;
    }

    public synchronized void release() {
        stop();
        pager = null;
        pageListener = null;
        handler = null;
    }

    void setPageListener(LoopPageListener listener) {
        this.pageListener = listener;
    }

    public void pause() {
        cancelScheduled();
        running = false;
    }

    private void cancelScheduled() {
        if (handler != null) {
            handler.removeMessages(LOOP_MESSAGE);
        }
    }

    interface LoopPageListener {
        void onPageChanged(AutoLoopController controller, int position);
    }
}
