package com.solvino.qichebaojia.lib.thirdpartyclue;

/**
 * Whether third-party clue (enquiry) forms may be offered after an order; switched on by the pages
 * that lead to an order.
 */
public class ClueManager {
    private static final ClueManager INSTANCE = new ClueManager();
    private volatile boolean enabled;

    public static ClueManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
