package cn.callalin.android.common.activity;

import android.view.View;

/** "Locate me" / retry button of the city picker. */
class RetryClickListener implements View.OnClickListener {
    private final SelectCity activity;

    RetryClickListener(SelectCity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SelectCity.startLocating(activity);
    }
}
