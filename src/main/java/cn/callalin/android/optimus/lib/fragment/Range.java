package cn.callalin.android.optimus.lib.fragment;

import java.io.Serializable;

/**
 * A price range in 10,000 yuan; a bound of 0 or less is open.
 */
public class Range implements Serializable {
    public final int from;
    public final int to;

    public Range(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }
}
