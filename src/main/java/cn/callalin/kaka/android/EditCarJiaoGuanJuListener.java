package cn.callalin.kaka.android;

import android.content.Intent;

import cn.callalin.android.common.data.CitySet;
import cn.callalin.android.common.utils.CityUtils;

import java.util.ArrayList;

import android.view.View;

/** The bureau row: pick the city whose bureau is queried (request 103). */
final class EditCarJiaoGuanJuListener implements View.OnClickListener {

    private final EditCar editCar;

    EditCarJiaoGuanJuListener(EditCar editCar) {
        this.editCar = editCar;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(editCar, SelectCity.class);
        intent.putParcelableArrayListExtra("__data_list__", new ArrayList<CitySet>(CityUtils.getCityList()));
        intent.putExtra("__selected_key__", editCar.car.getJiaoGuanJu());
        intent.putExtra("_showCurrent_city", false);
        editCar.startActivityForResult(intent, 103);
    }
}
