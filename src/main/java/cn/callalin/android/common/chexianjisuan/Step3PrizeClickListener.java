package cn.callalin.android.common.chexianjisuan;

import android.view.View;

/** Opens the daily draw from step 3. */
class Step3PrizeClickListener implements View.OnClickListener {
    private final CheXianJiSuanStep3 activity;

    Step3PrizeClickListener(CheXianJiSuanStep3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CheXianJiSuanStep3.openPrize(activity);
    }
}
