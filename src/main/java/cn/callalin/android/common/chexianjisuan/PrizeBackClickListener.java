package cn.callalin.android.common.chexianjisuan;

import android.view.View;

/** Back button of the draw page. */
class PrizeBackClickListener implements View.OnClickListener {
    private final CheXianPrize activity;

    PrizeBackClickListener(CheXianPrize activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
