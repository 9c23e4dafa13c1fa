package cn.callalin.kaka.android;

import android.view.View;

/** "立即报价": check the form and open the quote. */
final class ChexianSubmitClickListener implements View.OnClickListener {

    private final Chexian activity;

    ChexianSubmitClickListener(Chexian activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Chexian.submitInsuranceInfo(activity);
    }
}
