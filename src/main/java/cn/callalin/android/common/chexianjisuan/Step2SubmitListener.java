package cn.callalin.android.common.chexianjisuan;

import android.view.View;

/** Next button of step 2. */
class Step2SubmitListener implements View.OnClickListener {
    private final CheXianJiSuanStep2 activity;

    Step2SubmitListener(CheXianJiSuanStep2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
