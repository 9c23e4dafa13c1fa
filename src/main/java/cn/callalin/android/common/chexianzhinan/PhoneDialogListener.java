package cn.callalin.android.common.chexianzhinan;

import android.app.Dialog;
import android.view.View;

import java.util.List;

import cn.callalin.android.common.R;
import cn.callalin.android.common.action.ActionLogger;

/** The phone dialog: a row dials its number, cancel closes it. */
class PhoneDialogListener implements View.OnClickListener {
    private final ZhiNanMain activity;
    private final List phones;
    private final Dialog dialog;
    private final String event;

    PhoneDialogListener(ZhiNanMain activity, List phones, Dialog dialog, String event) {
        this.activity = activity;
        this.phones = phones;
        this.dialog = dialog;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        int index = -1;
        if (v.getId() == R.id.layout_phone_01) {
            index = 0;
        } else if (v.getId() == R.id.layout_phone_02) {
            index = 1;
        }
        if (index >= 0 && index < phones.size()) {
            ActionLogger.getInstance().callPhone(((ZhiNanPair) phones.get(index)).second, event);
        }
    }
}
