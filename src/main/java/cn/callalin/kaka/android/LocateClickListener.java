package cn.callalin.kaka.android;

import android.view.View;

/** "定位": find the city the phone is in. */
final class LocateClickListener implements View.OnClickListener {

    private final SelectCity city;

    LocateClickListener(SelectCity city) {
        this.city = city;
    }

    @Override
    public void onClick(View v) {
        SelectCity.startLocating(city);
    }
}
