package cn.callalin.mishu.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.callalin.mishu.android.data.City;

/** A brand opens its types (request 1234); a type is the answer. */
final class CarItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectCar activity;

    CarItemClickListener(SelectCar activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        City item = (City) activity.carList.get(position);
        if (activity.step == 1) {
            activity.selectedBrand = item.name;
            Intent intent = new Intent(activity, SelectCar.class);
            intent.putExtra("__step__", 2);
            intent.putExtra("_key__", item.key);
            intent.putExtra("__title__", item.name);
            activity.startActivityForResult(intent, 1234);
        } else {
            activity.selectedType = item.name;
            activity.selectedImage = item.image;
            Intent data = new Intent();
            data.putExtra("__select_car_type__", item.name);
            data.putExtra("__select_car_desc__", item.description);
            data.putExtra("__select_car_image__", item.image);
            activity.setResult(SelectCar.RESULT_OK, data);
            activity.finish();
        }
    }
}
