package com.solvino.qichebaojia.lib.utils;

import android.view.View;

/**
 * View helpers of the car-price library.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * A short press-down-and-back scale, to show a tap.
     */
    public static void performClickAnimation(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setScaleX(0.92f);
        view.setScaleY(0.92f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
    }
}
