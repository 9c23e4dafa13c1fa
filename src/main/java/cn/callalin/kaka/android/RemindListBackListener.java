package cn.callalin.kaka.android;

import android.view.View;

/** Back of the reminder list. */
final class RemindListBackListener implements View.OnClickListener {

    private final RemindList list;

    RemindListBackListener(RemindList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.finish();
    }
}
