package cn.callalin.kaka.android;

import android.view.View;
import android.widget.TextView;

/** The picker's top button keeps the current city shown at the top. */
final class CityTopButtonListener implements View.OnClickListener {

    private final SelectCity city;

    CityTopButtonListener(SelectCity city) {
        this.city = city;
    }

    @Override
    public void onClick(View v) {
        CharSequence current = ((TextView) city.findViewById(R.id.select_city_list_city)).getText();
        if (current != null && current.length() > 0) {
            SelectCity.returnCity(city, current.toString());
        } else {
            city.finish();
        }
    }
}
