package cn.callalin.android.common.daijia;

import android.view.View;

/** Exit button of the toolbar closes the page. */
class ExitClickListener implements View.OnClickListener {
    private final DaiJiaMain main;

    ExitClickListener(DaiJiaMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        main.finish();
    }
}
