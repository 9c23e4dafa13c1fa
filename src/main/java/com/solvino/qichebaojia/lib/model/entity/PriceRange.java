package com.solvino.qichebaojia.lib.model.entity;

import com.solvino.qichebaojia.lib.utils.PreferenceHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A budget in units of 10,000 yuan. A max of 0 means "and above"; 0–0 is "不限" (no limit). The
 * current range is kept in the default prefs under bjPriceRange as its key "min-max".
 */
public class PriceRange implements Serializable {
    public static final PriceRange ALL = new PriceRange(0L, 0L);

    private static final List<PriceRange> PRICE_RANGES = Arrays.asList(
            new PriceRange(0L, 5L), new PriceRange(5L, 8L), new PriceRange(8L, 12L), new PriceRange(12L, 18L),
            new PriceRange(18L, 25L), new PriceRange(25L, 40L), new PriceRange(40L, 80L), new PriceRange(80L, 0L));

    private static PriceRange currentPriceRange;

    private final long min;
    private final long max;

    public PriceRange(long min, long max) {
        this.min = min;
        this.max = max;
    }

    public long getMin() {
        return min;
    }

    public long getMax() {
        return max;
    }

    public String toKey() {
        return min + "-" + max;
    }

    public static PriceRange fromKey(String key) {
        if (key == null) {
            return null;
        }
        String[] parts = key.split("-");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new PriceRange(Long.parseLong(parts[0].trim()), Long.parseLong(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static List<PriceRange> getPriceRangeList() {
        return new ArrayList<>(PRICE_RANGES);
    }

    public static List<String> getPriceRangeStringList() {
        List<String> list = new ArrayList<>();
        for (PriceRange range : PRICE_RANGES) {
            list.add(range.toString());
        }
        return list;
    }

    public static synchronized PriceRange getCurrentPriceRange() {
        if (currentPriceRange == null) {
            PriceRange saved = fromKey(PreferenceHelper.getString(PreferenceHelper.KEY_BJ_PRICE_RANGE, null));
            currentPriceRange = saved != null ? saved : ALL;
        }
        return currentPriceRange;
    }

    public static synchronized void setCurrentPriceRange(PriceRange priceRange) {
        currentPriceRange = priceRange != null ? priceRange : ALL;
        PreferenceHelper.putString(PreferenceHelper.KEY_BJ_PRICE_RANGE, currentPriceRange.toKey());
        PreferenceHelper.putBoolean(PreferenceHelper.KEY_HAS_SET_PRICE_RANGE, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PriceRange && ((PriceRange) o).min == min && ((PriceRange) o).max == max;
    }

    @Override
    public int hashCode() {
        return (int) (min * 31 + max);
    }

    @Override
    public String toString() {
        if (min <= 0 && max <= 0) {
            return "不限";
        } else if (min <= 0) {
            return max + "万以下";
        } else if (max <= 0) {
            return min + "万以上";
        }
        return min + "-" + max + "万";
    }
}
