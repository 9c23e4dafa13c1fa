package com.solvino.qichebaojia.lib.app.common.selectcar;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Opens the car picker (select-car library) and reads its result.
 */
public final class SelectCarHelper {
    private SelectCarHelper() {
    }

    public static void selectCar(Fragment fragment, SelectCarParam param, int requestCode) {
        cn.callalin.android.select.car.library.SelectCarHelper.selectCar(fragment, param.toLibraryParam(), requestCode);
    }

    public static void selectCar(Activity activity, SelectCarParam param, int requestCode) {
        cn.callalin.android.select.car.library.SelectCarHelper.selectCar(activity, param.toLibraryParam(), requestCode);
    }

    public static void startForResult(Fragment fragment, SelectCarParam param, int requestCode) {
        selectCar(fragment, param, requestCode);
    }

    public static boolean hasResult(Intent data) {
        return cn.callalin.android.select.car.library.SelectCarHelper.hasResult(data);
    }

    public static boolean hasSelectedCar(Intent data) {
        return hasResult(data);
    }

    public static SelectCarResult getSelectResult(Intent data) {
        return parseResult(data);
    }

    public static SelectCarResult parseResult(Intent data) {
        return new SelectCarResult(cn.callalin.android.select.car.library.SelectCarHelper.parseResult(data));
    }
}
