/*
 * Counts down whole seconds on a Handler and reports the seconds remaining to a weakly held
 * listener. start resets the count, reports the full count at once and posts one delayed message.
 * Each message then either reports and posts the next, or calls onFinish when nothing remains.
 * Messages run on the looper this Handler was bound to when it was created.
 */
package app.account;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CountdownTimer extends Handler {
    private static final int MSG_TICK = 1;

    private WeakReference<CountdownListener> listenerRef;
    private int totalSeconds;
    private int elapsedTicks;

    public CountdownTimer(CountdownListener listener) {
        this.listenerRef = new WeakReference<CountdownListener>(listener);
    }

    public CountdownListener getListener() {
        return this.listenerRef.get();
    }

    /**
     * Example: start(3) reports 3 at once, then 2 and 1 after one and two seconds, and calls
     * onFinish after three. If the listener is already gone, nothing is scheduled.
     */
    public void start(int totalSeconds) {
        reset();
        this.totalSeconds = totalSeconds;
        CountdownListener listener = getListener();
        if (listener != null) {
            listener.onTick(totalSeconds);
            scheduleTick();
        }
    }

    private void scheduleTick() {
        this.sendEmptyMessageDelayed(MSG_TICK, 1000);
    }

    /**
     * Removing pending ticks keeps a restart from running two chains of messages at once.
     */
    public void reset() {
        this.elapsedTicks = 0;
        this.removeMessages(MSG_TICK);
    }

    @Override
    public void handleMessage(Message msg) {
        // 如有未处理的Message，对象已被回收，则停止处理
        CountdownListener listener = getListener();
        if (listener == null) {
            return;
        }
        if (msg.what == MSG_TICK) {
            this.elapsedTicks++;
            int remain = this.totalSeconds - this.elapsedTicks;
            if (remain > 0) {
                listener.onTick(remain);
                scheduleTick();
            } else {
                listener.onFinish();
            }
        }
    }
}
