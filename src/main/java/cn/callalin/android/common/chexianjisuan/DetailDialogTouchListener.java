package cn.callalin.android.common.chexianjisuan;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the detail dialog's background closes it. */
class DetailDialogTouchListener implements View.OnTouchListener {
    private final CheXianJiSuanStep4 activity;

    DetailDialogTouchListener(CheXianJiSuanStep4 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && activity.detailDialog != null) {
            activity.detailDialog.dismiss();
        }
        return true;
    }
}
