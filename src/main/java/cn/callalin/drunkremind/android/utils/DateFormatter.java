package cn.callalin.drunkremind.android.utils;

/**
 * "2016-05" → "2016年5月"; anything else is shown as is ("" for null).
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static String format(String yearMonth) {
        if (yearMonth == null) {
            return "";
        }
        String[] parts = yearMonth.split("-");
        if (parts.length >= 2) {
            try {
                return Integer.parseInt(parts[0]) + "年" + Integer.parseInt(parts[1]) + "月";
            } catch (NumberFormatException ignored) {
            }
        }
        return yearMonth;
    }
}
