package cn.callalin.android.select.car.library;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Shorthand of SelectCarHelper used by the buy-car guide.
 */
public final class AscSelectCar {
    private AscSelectCar() {
    }

    public static void selectCarForResult(Fragment fragment, AscSelectCarParam param, int requestCode) {
        SelectCarHelper.selectCar(fragment, param, requestCode);
    }

    public static boolean hasResultExtra(Intent data) {
        return SelectCarHelper.hasResult(data);
    }

    public static AscSelectCarResult parseResult(Intent data) {
        return SelectCarHelper.parseResult(data);
    }
}
