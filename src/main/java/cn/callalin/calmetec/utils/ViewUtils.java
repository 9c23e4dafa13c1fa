package cn.callalin.calmetec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View 工具
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * 由 View 找到所在的 Activity，找不到时返回 null
     */
    public static Activity getActivity(View view) {
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 以 parent 为父布局填充（不添加到 parent）
     */
    public static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public static View findView(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
