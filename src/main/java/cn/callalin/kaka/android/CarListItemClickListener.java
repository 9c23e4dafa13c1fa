package cn.callalin.kaka.android;

import android.view.View;
import android.widget.AdapterView;

import cn.callalin.kaka.android.data.CarBrand;

/** A row of the car picker: a brand or a series. */
final class CarListItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectCar selectCar;

    CarListItemClickListener(SelectCar selectCar) {
        this.selectCar = selectCar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CarBrand item = (CarBrand) parent.getItemAtPosition(position);
        if (selectCar.step == 1) {
            CarBrandClickListener.chooseBrand(selectCar, item);
        } else {
            CarBrandClickListener.chooseSeries(selectCar, item);
        }
    }
}
