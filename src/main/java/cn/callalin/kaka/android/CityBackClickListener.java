package cn.callalin.kaka.android;

import android.view.View;

/** Back of the city picker: nothing chosen. */
final class CityBackClickListener implements View.OnClickListener {

    private final SelectCity city;

    CityBackClickListener(SelectCity city) {
        this.city = city;
    }

    @Override
    public void onClick(View v) {
        city.finish();
    }
}
