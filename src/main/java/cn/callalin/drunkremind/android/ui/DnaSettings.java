package cn.callalin.drunkremind.android.ui;

import android.content.Context;

import cn.callalin.android.optimus.lib.fragment.Range;

/**
 * Text of a used-car price range, in 10,000 yuan: "3-5万", "5万以下", "20万以上"; empty when the
 * range has no bound.
 */
public class DnaSettings {
    private static DnaSettings instance;

    private DnaSettings() {
    }

    public static synchronized DnaSettings getInstance(Context context) {
        if (instance == null) {
            instance = new DnaSettings();
        }
        return instance;
    }

    public String getPriceRangeText(Range range) {
        if (range == null) {
            return "";
        }
        int min = range.getFrom();
        int max = range.getTo();
        if (min <= 0 && max <= 0) {
            return "";
        } else if (min <= 0) {
            return max + "万以下";
        } else if (max <= 0) {
            return min + "万以上";
        }
        return min + "-" + max + "万";
    }
}
