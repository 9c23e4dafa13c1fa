package cn.callalin.android.common.chexianjisuan;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back on the quoting dialog closes it and the pending quote is dropped. */
class QuoteDialogKeyListener implements DialogInterface.OnKeyListener {
    private final CheXianJiSuanStep3 activity;

    QuoteDialogKeyListener(CheXianJiSuanStep3 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
