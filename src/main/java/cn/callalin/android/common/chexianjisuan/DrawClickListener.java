package cn.callalin.android.common.chexianjisuan;

import android.view.View;

/** The draw button. */
class DrawClickListener implements View.OnClickListener {
    private final CheXianPrize activity;

    DrawClickListener(CheXianPrize activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startDraw();
    }
}
