package cn.callalin.kaka.android;

import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.ui.record.AudioView;
import cn.callalin.kaka.android.ui.record.MediaView;

/** A media file is stored: close the progress, save the record, redraw the open panel. */
final class ProcessDoneRunnable implements Runnable {

    private final AccidentRecord record;
    private final ProgressDialog dialog;

    ProcessDoneRunnable(AccidentRecord record, ProgressDialog dialog) {
        this.record = record;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        MyApplication.getInstance().getDataManager().save(record.getRecordData());
        ViewGroup panel = (ViewGroup) record.findViewById(R.id.main_panel);
        View current = panel == null || panel.getChildCount() == 0 ? null : panel.getChildAt(0);
        if (current instanceof MediaView) {
            ((MediaView) current).refresh();
        } else if (current instanceof AudioView) {
            ((AudioView) current).bindData(record.getRecordData());
        }
    }
}
