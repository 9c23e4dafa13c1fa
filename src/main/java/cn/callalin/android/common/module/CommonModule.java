package cn.callalin.android.common.module;

import android.app.Application;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Start hook of the legacy tools (cn.callalin.android.common): hands them the application.
 */
public class CommonModule {
    private CommonModule() {
    }

    public static void init() {
        cn.callalin.android.common.config.CallalinConfig.setApplication((Application) CallalinConfig.getContext());
    }
}
