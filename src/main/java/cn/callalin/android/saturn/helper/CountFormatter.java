package cn.callalin.android.saturn.helper;

/** 9999 → "9999", 12345 → "1.2万". */
public final class CountFormatter {
    private CountFormatter() {
    }

    public static String format(long count) {
        if (count < 10000) {
            return String.valueOf(Math.max(0, count));
        }
        return String.format(java.util.Locale.US, "%.1f万", Math.floor(count / 1000.0) / 10);
    }
}
