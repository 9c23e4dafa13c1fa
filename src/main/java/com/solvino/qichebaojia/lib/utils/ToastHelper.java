package com.solvino.qichebaojia.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * A short toast from any thread.
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(final String message) {
        if (message == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CallalinConfig.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(String message) {
        show(message);
    }
}
