package cn.callalin.kaka.android;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Server actions for the violation list: edit this car, or show a message. */
final class CarEventReceiver extends BroadcastReceiver {

    private final WeizhangList list;
    private final String editAction;
    private final String dialogAction;

    CarEventReceiver(WeizhangList list, String editAction, String dialogAction) {
        this.list = list;
        this.editAction = editAction;
        this.dialogAction = dialogAction;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (list.isFinishing()) {
            return;
        }
        if (editAction.equals(intent.getAction())) {
            CarInfoMissedPositiveListener.openEditCar(list);
        } else if (dialogAction.equals(intent.getAction())) {
            String title = intent.getStringExtra("title");
            new AlertDialog.Builder(list)
                    .setTitle(title == null ? "消息" : WeizhangList.safeDecoder(title, "UTF-8"))
                    .setMessage(WeizhangList.safeDecoder(String.valueOf(intent.getStringExtra("message")), "UTF-8"))
                    .setPositiveButton("确定", null)
                    .show();
        }
    }
}
