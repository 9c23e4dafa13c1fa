package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.callalin.android.common.data.CitySet;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of the list: a province with several cities opens the next level (request 1244); any
 * other entry is the result.
 */
final class CityItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectCity city;

    CityItemClickListener(SelectCity city) {
        this.city = city;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = String.valueOf(city.cityNames.get(position));
        if (city.level == 1) {
            CitySet set = SelectCity.findCitySet(city, name);
            List subCities = set == null ? null : set.getCities();
            if (subCities != null && subCities.size() > 1) {
                Intent intent = new Intent(city, SelectCity.class);
                intent.putExtra("__title__", name);
                intent.putExtra("__selected_level_", 2);
                intent.putExtra("_showCurrent_city", false);
                intent.putStringArrayListExtra("__city_list__", new ArrayList<String>(subCities));
                city.startActivityForResult(intent, 1244);
                return;
            }
            if (subCities != null && subCities.size() == 1) {
                name = String.valueOf(subCities.get(0));
            }
        }
        SelectCity.returnCity(city, name);
    }
}
