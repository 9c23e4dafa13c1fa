/*
 * Counts the callers currently holding each ad slot and hands each caller the slot's shared
 * Counter object. acquire creates the counter on first use and increments it, and release
 * decrements it and discards it at zero. For example, two acquires of slot 7 share one counter
 * with count 2. After two releases it is removed, and the next acquire gets a new object. Every
 * change happens under a lock on the map.
 */
package cn.callalin.android.sdk.advert.ad;

import android.support.annotation.RestrictTo;
import android.util.SparseArray;

/**
 * 广告的引用计数
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdRefCounter {
    private final SparseArray<Counter> counters = new SparseArray<Counter>();

    /**
     * 根据广告位Id取出计数器
     */
    private Counter getCounter(int adId) {
        return counters.get(adId);
    }

    /**
     * 释放广告位
     */
    public void release(int adId) {
        synchronized (counters) {
            Counter counter = getCounter(adId);

            // Releasing a slot that has no counter does nothing. A count that drops to zero or
            // below removes the entry.
            if (counter != null && counter.decrement() <= 0) {
                counters.remove(adId);
            }
        }
    }

    /**
     * 获取广告位
     */
    public Counter acquire(int adId) {
        Counter counter;
        synchronized (counters) {
            if (getCounter(adId) == null) {
                counters.put(adId, new Counter());
            }

            counter = getCounter(adId);
            counter.increment();
        }

        return counter;
    }

    public static class Counter {
        private int count;

        private Counter() {
        }

        private int increment() {
            return ++count;
        }

        private int decrement() {
            return --count;
        }
    }
}
