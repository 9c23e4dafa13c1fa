package cn.callalin.calmetec.utils;

/**
 * 车型选择状态：记录本次编辑中是否已经手动选择过车型
 */
public final class SelectCarUtils {

    private static boolean carSelected;

    private SelectCarUtils() {
    }

    /**
     * 车型选择器（cn.callalin.android.select.car.library）无需初始化，直接可用
     */
    public static void ensureInit() {
    }

    public static void onCarSelected() {
        carSelected = true;
    }

    public static void clearSelection() {
        carSelected = false;
    }
}
