/*
 * Wraps a Toast with a custom layout that shows near the top of the screen, 100dp down, for query
 * results. The static factories build it, and each show method sets a background on the toast view
 * before showing it. A null context leaves toast null, so every show and gravity call then does
 * nothing.
 */
package cn.callalin.calmetec.weizhang.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import display.DisplayUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.calmetec.R;

/**
 * The toast field stays null when construction got no context; every method checks it before use.
 */
public class QueryToast {
    private Toast toast;

    private QueryToast(Context context, String text, int duration) {
        if (context != null) {
            View toastView = View.inflate(context, R.layout.calmetec__view_query_toast, null);
            TextView toastText = (TextView) toastView.findViewById(R.id.query_toast_text);
            toastText.setText(text);
            toast = new Toast(context);
            toast.setDuration(duration);
            toast.setView(toastView);
            toast.setGravity(Gravity.TOP, 0, DisplayUtils.dip2px(100f));
        }
    }

    public static QueryToast makeToast(Context context, String text) {
        return create(context, text, Toast.LENGTH_SHORT);
    }

    public static QueryToast create(Context context, String text, int duration) {
        return new QueryToast(context, text, duration);
    }

    public void showSuccess() {
        show(R.drawable.calmetec__bg_query_toast_success);
    }

    public void showError() {
        show(R.drawable.calmetec__bg_query_toast_error);
    }

    public void showCommon() {
        show(R.drawable.calmetec__bg_query_toast_common);
    }

    /**
     * Replaces the top placement set in the constructor; call it before showing.
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (toast != null) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
    }

    private void show(int bgResId) {
        if (toast != null) {
            toast.getView().setBackgroundResource(bgResId);
            toast.show();
        }
    }

    private void showWithBackground(Drawable drawable) {
        if (toast != null) {
            toast.getView().setBackground(drawable);
            toast.show();
        }
    }

    /**
     * Parses the color with Color.parseColor, which throws on text it cannot read, and rounds the
     * corners to 18dp. For example, density 2.0 gives 36.5, which truncates to 36 pixels. Empty
     * text falls back to the common background. The context must be non-null even if the toast
     * itself was never built.
     */
    public void showWithColor(Context context, String colorString) {
        if (StringUtils.isNotEmpty(colorString)) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor(colorString));
            final float density = context.getResources().getDisplayMetrics().density;
            bg.setCornerRadius((int) (18 * density + 0.5f));
            showWithBackground(bg);
        } else {
            // 没有设置颜色， 显示通用颜色
            showCommon();
            LogUtils.e(QueryToast.class.getName(), "未设置toast的color颜色");
        }
    }

}
