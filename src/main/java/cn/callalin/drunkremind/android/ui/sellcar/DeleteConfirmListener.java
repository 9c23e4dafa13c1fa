package cn.callalin.drunkremind.android.ui.sellcar;

import android.content.DialogInterface;

/**
 * Confirmed delete of the entry at the position the dialog was opened for.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final BaseEditActivity<?> activity;
    private final int position;

    public DeleteConfirmListener(BaseEditActivity<?> activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.deleteItem(position);
            activity.reloadData();
        }
    }
}
