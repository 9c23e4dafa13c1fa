package cn.callalin.xiaomi.android.wz.home.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asked on back press on the home screen once the quit advert has loaded: quit or stay.
 */
public class QuitAdDialog extends DialogFragment {
    private QuitCallback callback;

    public void setCallback(QuitCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("确定要退出吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyResult(true);
                    }
                })
                .setNegativeButton("再看看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyResult(false);
                    }
                })
                .create();
    }

    private void notifyResult(boolean quit) {
        if (callback != null) {
            callback.onConfirm(quit);
        }
    }

    public interface QuitCallback {
        void onConfirm(boolean quit);
    }
}
