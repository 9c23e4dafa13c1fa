package cn.callalin.kaka.android;

import android.content.Intent;
import android.view.View;

import cn.callalin.kaka.android.data.CarBrand;

/** A hot brand of the car picker. */
final class CarBrandClickListener implements View.OnClickListener {

    private final SelectCar selectCar;
    private final CarBrand brand;

    CarBrandClickListener(SelectCar selectCar, CarBrand brand) {
        this.selectCar = selectCar;
        this.brand = brand;
    }

    @Override
    public void onClick(View v) {
        chooseBrand(selectCar, brand);
    }

    /**
     * A brand is the answer when the picker stops at brands; otherwise its series open
     * (request 1234, whose answer SelectCar passes on).
     */
    static void chooseBrand(SelectCar selectCar, CarBrand brand) {
        selectCar.carSelected = true;
        if (selectCar.maxStep <= 1) {
            Intent data = new Intent();
            data.putExtra("__select_car_brand__", brand.getName());
            data.putExtra("__select_car_image__", brand.getLogoPath());
            data.putExtra("default_car_image_path", brand.getLogoPath());
            selectCar.setResult(SelectCar.RESULT_OK, data);
            selectCar.finish();
            return;
        }
        Intent intent = new Intent(selectCar, SelectCar.class);
        intent.putExtra("__step__", 2);
        intent.putExtra("__max_step__", selectCar.maxStep);
        intent.putExtra("_key__", brand.getKey());
        intent.putExtra("__title__", brand.getName());
        intent.putExtra("default_car_image_path", brand.getLogoPath());
        selectCar.startActivityForResult(intent, 1234);
    }

    /** A series is the answer: brand, series, description and picture. */
    static void chooseSeries(SelectCar selectCar, CarBrand series) {
        Intent data = new Intent();
        data.putExtra("__select_car_brand__", selectCar.title);
        data.putExtra("__select_car_type__", series.getName());
        data.putExtra("__select_car_desc__", series.getDescription());
        String image = series.getLogoPath();
        if (image == null || image.length() == 0) {
            image = selectCar.defaultImagePath;
        }
        data.putExtra("__select_car_image__", image);
        data.putExtra("default_car_image_path", selectCar.defaultImagePath);
        selectCar.setResult(SelectCar.RESULT_OK, data);
        selectCar.finish();
    }
}
