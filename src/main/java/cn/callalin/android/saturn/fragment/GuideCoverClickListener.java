package cn.callalin.android.saturn.fragment;

import android.view.View;

/** The first-run guide closes on a tap, then the contact scan is offered. */
class GuideCoverClickListener implements View.OnClickListener {
    private final HomeFragment owner;
    private final android.app.AlertDialog dialog;

    GuideCoverClickListener(HomeFragment owner, android.app.AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        cn.callalin.android.saturn.manager.ScanManager.getInstance().manualScanOrShowDialog();
    }
}
