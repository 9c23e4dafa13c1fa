package cn.callalin.kaka.android;

import android.content.DialogInterface;

/** "取消" of the incomplete-car message: leave the list. */
final class CarInfoMissedNegativeListener implements DialogInterface.OnClickListener {

    private final WeizhangList list;

    CarInfoMissedNegativeListener(WeizhangList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        list.finish();
    }
}
