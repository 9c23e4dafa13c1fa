/*
 * Hands out process-wide increasing int ids; the counter starts at 1 and increments first, so the
 * first id returned is 2.
 */
package cn.callalin.android.sdk.advert.ad;

import android.support.annotation.RestrictTo;

import java.util.concurrent.atomic.AtomicInteger;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class IdGenerator {
    private static AtomicInteger ids = new AtomicInteger(1);

    private IdGenerator() {
    }

    public synchronized static int nextId() {
        return ids.incrementAndGet();
    }
}
