package bootstrap;

import com.solvino.qichebaojia.lib.model.entity.PriceRange;

/**
 * The first steps of the car-price library: the current budget is read once so every page starts
 * from the same one; the start time is kept.
 */
public final class LibBootstrap {
    private static volatile long startedAt;

    private LibBootstrap() {
    }

    public static void start() {
        if (startedAt == 0) {
            startedAt = System.currentTimeMillis();
            PriceRange.getCurrentPriceRange();
        }
    }

    public static long getStartedAt() {
        return startedAt;
    }
}
