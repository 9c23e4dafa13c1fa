package cn.callalin.kaka.android.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.callalin.kaka.android.R;

import java.util.List;

/** The driver dialog: call the first or second driver, or close. */
final class DriverDialogListener implements View.OnClickListener {

    private final DaiJiaPanel panel;
    private final List<DriverInfo> drivers;
    private final AlertDialog dialog;

    DriverDialogListener(DaiJiaPanel panel, List<DriverInfo> drivers, AlertDialog dialog) {
        this.panel = panel;
        this.drivers = drivers;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        DriverInfo driver = null;
        if (id == R.id.daijia_dialog_btn1) {
            driver = drivers.get(0);
        } else if (id == R.id.daijia_dialog_btn2 && drivers.size() > 1) {
            driver = drivers.get(1);
        }
        dialog.dismiss();
        if (driver != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driver.number));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            panel.getContext().startActivity(intent);
        }
    }
}
