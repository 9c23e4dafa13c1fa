package cn.callalin.android.common.daijia;

import android.view.View;

/** Back arrow of the title bar closes the page. */
class TopBackClickListener implements View.OnClickListener {
    private final DaiJiaMain main;

    TopBackClickListener(DaiJiaMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        main.finish();
    }
}
