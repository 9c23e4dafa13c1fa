package cn.callalin.android.common.weizhang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.callalin.android.common.weizhang.helper.CarTypeHelper;

/** A brand opens its types (step 2, request code 1234); a type is the result. */
class CarItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectCar owner;

    CarItemClickListener(SelectCar owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CarTypeHelper.CarItem item = (CarTypeHelper.CarItem) owner.items.get(position);
        SelectCar.markChanged(owner);
        if (owner.step < owner.maxStep && item.hasChildren()) {
            Intent intent = new Intent(owner, SelectCar.class);
            intent.putExtra("__step__", owner.step + 1);
            intent.putExtra("__max_step__", owner.maxStep);
            intent.putExtra("_key__", item.getKey());
            intent.putExtra("__title__", item.getName());
            intent.putExtra("default_car_image_path", item.getImagePath());
            owner.startActivityForResult(intent, 1234);
            return;
        }
        Intent result = new Intent();
        result.putExtra("__select_car_brand__", item.getName());
        result.putExtra("__select_car_image__", item.getImagePath());
        result.putExtra("default_car_image_path", owner.defaultImagePath != null ? owner.defaultImagePath : item.getImagePath());
        owner.setResult(Activity.RESULT_OK, result);
        owner.finish();
    }
}
