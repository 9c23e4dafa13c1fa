package cn.callalin.android.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Finds the activity behind a context or view.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    public static Activity getActivity(Context context) {
        return ActivityUtils.findActivity(context);
    }

    public static Activity getActivity(View view) {
        return ActivityUtils.findActivity(view);
    }
}
