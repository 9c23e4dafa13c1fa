package cn.callalin.drunkremind.android.ui.sellcar;

import android.view.View;

/**
 * The title bar's "清空" asks to clear all entries.
 */
public class ClearClickListener implements View.OnClickListener {
    private final BaseEditActivity<?> activity;

    public ClearClickListener(BaseEditActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmClearAll();
    }
}
