package cn.callalin.mishu.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.callalin.mishu.android.data.City;

/** A province opens its cities (request 1244); a city is the answer. */
final class CityItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectCity activity;

    CityItemClickListener(SelectCity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        City city = (City) activity.cities.get(position);
        if (activity.selectedLevel == 1) {
            Intent intent = new Intent(activity, SelectCity.class);
            intent.putExtra("__selected_level_", 2);
            intent.putExtra("__selected_key__", city.name);
            intent.putExtra("__title__", city.name);
            activity.startActivityForResult(intent, 1244);
        } else {
            activity.finishWithResult(city.name);
        }
    }
}
