package cn.callalin.android.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View inflation and lookup helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Inflates the layout for the parent without attaching it. */
    public static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public static View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static Activity getActivity(View view) {
        return ActivityUtils.findActivity(view);
    }
}
