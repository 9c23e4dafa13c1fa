package cn.callalin.android.saturn.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/** The drop-down menu of a title bar: a column of PopMenuItems under the anchor. */
public class PopMenu {
    private final LinearLayout container;
    private final PopupWindow window;

    public PopMenu(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        window = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    public void addMenuItem(PopMenuItem item) {
        container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void showAsWindow(Activity activity, View anchor) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    public void clear() {
        container.removeAllViews();
    }
}
