package cn.callalin.mishu.android;

import android.view.View;

/** "定位": find the city the phone is in. */
final class CityConfirmClickListener implements View.OnClickListener {

    private final SelectCity activity;

    CityConfirmClickListener(SelectCity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SelectCity.startLocating(activity);
    }
}
