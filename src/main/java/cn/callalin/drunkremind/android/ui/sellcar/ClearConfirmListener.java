package cn.callalin.drunkremind.android.ui.sellcar;

import android.content.DialogInterface;

/**
 * Confirmed clear: every entry is deleted, last first, and the list reloads.
 */
public class ClearConfirmListener implements DialogInterface.OnClickListener {
    private final BaseEditActivity<?> activity;

    public ClearConfirmListener(BaseEditActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE && activity.adapter != null) {
            for (int i = activity.adapter.getCount() - 1; i >= 0; i--) {
                activity.deleteItem(i);
            }
            activity.reloadData();
        }
    }
}
