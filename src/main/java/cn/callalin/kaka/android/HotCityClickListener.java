package cn.callalin.kaka.android;

import android.view.View;

/** One of the nine hot cities: it is the result. */
final class HotCityClickListener implements View.OnClickListener {

    private final SelectCity city;
    private final int index;

    HotCityClickListener(SelectCity city, int index) {
        this.city = city;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        SelectCity.returnCity(city, String.valueOf(city.hotCities.get(index)));
    }
}
