package cn.callalin.android.common.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.common.data.CitySet;

/**
 * A tap on a row: at level 1 a province with several cities opens the second level (request code
 * 1244); anything else is the result.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectCity activity;

    CityItemClickListener(SelectCity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = (String) activity.cityNames.get(position);
        if (activity.selectedLevel == 1) {
            CitySet set = SelectCity.findCitySet(activity, name);
            List cities = set == null ? null : set.getCities();
            if (cities != null && cities.size() > 1) {
                Intent intent = new Intent(activity, SelectCity.class);
                intent.putExtra("__selected_level_", 2);
                intent.putExtra("__title__", name);
                intent.putStringArrayListExtra("__city_list__", new ArrayList<String>(cities));
                activity.startActivityForResult(intent, 1244);
                return;
            }
            if (cities != null && cities.size() == 1) {
                SelectCity.returnResult(activity, (String) cities.get(0));
                return;
            }
        }
        SelectCity.returnResult(activity, name);
    }
}
