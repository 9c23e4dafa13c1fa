/*
 * Opens the SelectCarHelper brand/series picker for a single series choice, with the all-brand,
 * all-series, all-model and year options switched off.
 */
package cn.callalin.calmetec.utils;

import android.app.Activity;

import cn.callalin.android.select.car.library.AscSelectCarParam;
import cn.callalin.android.select.car.library.SelectCarHelper;

/**
 * 品牌车系选择库工具类
 */
public class CarSelectUtils {
    // 选择车型
    public static final int REQUEST_CODE_SELECT_CAR = 0x65;

    private CarSelectUtils() {

    }

    /**
     * clickPosition reaches the picker unchanged. The picker is started with
     * REQUEST_CODE_SELECT_CAR, the same public constant that callers can compare against.
     */
    public static void launchCarSelect(Activity activity, int clickPosition) {
        AscSelectCarParam param = AscSelectCarParam.create()
                .setShowAllModel(false)
                .setShowYear(false)
                .setMultiSelect(false)
                .setShowAllBrand(false)
                .setSelectSeriesOnly(true)
                .setClickPosition(clickPosition)
                .setShowAllSeries(false);
        SelectCarHelper.selectCar(activity, param, REQUEST_CODE_SELECT_CAR);
    }
}
