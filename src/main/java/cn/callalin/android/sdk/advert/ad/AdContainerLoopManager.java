/*
 * Advances the pages of an AdItemContainer automatically, using a Handler on the main looper.
 * start() posts one delayed message whose Runnable calls container.nextItem(). The container's
 * page callback then cancels pending messages and calls start() again, so every page switch
 * schedules the next tick with that page's own duration. If the user is touching or the pager is
 * scrolling when a tick fires, the step is dropped and rescheduled the same way.
 */
package cn.callalin.android.sdk.advert.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.sdk.advert.util.AdLogger;

import java.lang.ref.WeakReference;

class AdContainerLoopManager {
    /**
     * Message code for loop ticks; pause() removes queued messages only by this code.
     */
    public static final int WHAT_WHAT_WHAT = 1988;


    /**
     * Passes completed, counted when a tick fires on item 0; starting at -1 makes the first such
     * tick yield 0 rather than 1.
     */
    int loopTurnCount = -1;
    AdItemContainer container;
    final AdLogger logger;
    private final int adInnerId;
    public AdContainerLoopManager(int adInnerId,AdItemContainer container) {
        this.container = container;
        this.logger = new AdLogger(this);
        this.adInnerId = adInnerId;
    }


    /**
     * getHandler() rebuilds the Handler whenever this is null or cleared; pause() nulls it, so the
     * next post uses a fresh Handler.
     */
    private WeakReference<Handler> handlerRef;

    private Handler getHandler() {
        if (handlerRef == null || handlerRef.get() == null) {
            handlerRef = new WeakReference<Handler>(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == WHAT_WHAT_WHAT) {
                        Runnable r = (Runnable) msg.obj;

                        // Advancing under the user's finger is avoided: the tick is cancelled and
                        // start() reschedules it with the current item's duration.
                        if (!container.isScrolling() && !container.isTouching()) {
                            if (r != null) {
                                r.run();
                            }
                        } else {
                            logger.debug("touching or scrolling ,give up this time and start next" + getSubFix());
                            pause();
                            onResume();
                        }

                    }
                }
            });
            logger.verbose("Recreate handler." + getSubFix());
        }
        return handlerRef.get();
    }


    /**
     * Last non-zero delay, reused when an item reports a duration of 0.
     */
    private int lastTime;

    private void obtainMessageDelayPost(int time, Runnable r) {
        Handler handler = getHandler();
        if (handler == null) {
            logger.error("obtainMessageDelayPost,handler is null!!!!" + getSubFix());

        } else {
            Message message = handler.obtainMessage(WHAT_WHAT_WHAT);
            message.obj = r;
            // Example: delays 3000 then 0 mean the second post also waits 3000 ms; a 0 before any
            // non-zero delay posts immediately, since lastTime starts at 0.
            if (time != 0) {
                this.lastTime = time;
            } else {
                time = lastTime;
            }
            logger.debug("obtainMessageDelayPost,delay:" + (time) + getSubFix());
            handler.sendMessageDelayed(message, time);
        }
    }

    final String getSubFix() {
        return " [" + adInnerId + "]";
    }

    public boolean start() {
        // With a loop count of 0, or a single page, there is nothing to rotate, so no tick is
        // scheduled and false is returned.
        if (container.getLoopCount() == 0 || container.getViewInfoList().size() <= 1) {
            // do nothing!!
        } else {
            startLoop(container.getLoopCount());
            // Each page change, from a tick or a swipe, notifies the listener and restarts the
            // timer, so the next delay belongs to the page now shown.
            container.setPageListener(new AdView.PageListener() {
                @Override
                public void onPageChanged(int index) {
                    logger.debug("onPageChanged,page:" + index + getSubFix());
                    if (container == null) {
                        return;
                    }

                    AdContainerLoopManager.this.notifyPageChanged(index);
                    pause();
                    onResume();
                }
            });

            return true;
        }
        return false;
    }


    private void startLoop(final int loopCount) {
        obtainMessageDelayPost(container.getSleepLongMs(container.getCurrentItem()), new Runnable() {
            @Override
            public void run() {
                logger.debug("run,index:" + container.getCurrentItem() + getSubFix());

                if (container.getCurrentItem() == 0) {
                    loopTurnCount++;
                    logger.debug("run,loopTurnCount:" + loopTurnCount + getSubFix());
                }

                // With loopCount 1, the tick on item 0 sets the count to 0 and advances; when the
                // pages wrap back to 0 the count reaches 1 and ticking stops. A loopCount of -1
                // never stops.
                if (loopTurnCount >= loopCount && loopCount > 0) {
                    logger.debug("run,finish by loop count reachedmax loopCount:" + loopCount + getSubFix());

                    return;
                }

                container.nextItem();
            }
        });
    }


    public interface LoopListener {

        public void onPageChanged(AdContainerLoopManager adContainerLoopController,int curIndex);

    }

    LoopListener loopListener;

    /**
     * The listener is called through CallalinConfig.postOnUiThread rather than directly.
     */
    final void notifyPageChanged(final int pageIndex) {
        if (loopListener != null) {
            CallalinConfig.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loopListener.onPageChanged(AdContainerLoopManager.this,pageIndex);
                }
            });
        }
    }


    public synchronized void stop() {
        pause();
        container = null;
        loopListener = null;
        loopTurnCount = -1;
        handlerRef = null;
        logger.debug("Finish my job and stop." + getSubFix());

    }

    public LoopListener getLoopListener() {
        return loopListener;
    }

    public void setLoopListener(LoopListener loopListener) {
        this.loopListener = loopListener;
    }

    /**
     * getHandler() may create a Handler here only to clear it; the reference is dropped
     * afterwards.
     */
    public void pause() {
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeMessages(WHAT_WHAT_WHAT);
        }
        handlerRef = null;
    }

    public void onResume() {
        start();
    }
}
