package cn.callalin.android.common.weizhang;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Server-requested actions: open the car editor, or show an alert. */
public class ActionReceiver extends BroadcastReceiver {
    private final WeizhangList owner;
    private final String editAction;
    private final String alertAction;

    /** For the manifest declaration; such an instance has no screen and does nothing. */
    public ActionReceiver() {
        this(null, null, null);
    }

    ActionReceiver(WeizhangList owner, String editAction, String alertAction) {
        this.owner = owner;
        this.editAction = editAction;
        this.alertAction = alertAction;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (owner == null || action == null) {
            return;
        }
        if (editAction.equals(action)) {
            Intent edit = new Intent(owner, EditCar.class);
            edit.putExtra("__car_number__", owner.car.getFullCarNumber());
            edit.putExtra("__from_wz_list__", true);
            owner.startActivityForResult(edit, WeizhangList.requestCode);
        } else if (alertAction.equals(action)) {
            String message = intent.getStringExtra("message");
            new AlertDialog.Builder(owner).setTitle("消息").setMessage(message != null ? message : "")
                    .setPositiveButton("确定", null).create().show();
        }
    }
}
