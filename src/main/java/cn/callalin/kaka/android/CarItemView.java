package cn.callalin.kaka.android;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.data.WeizhangManager;

/**
 * One car of the car manager: picture, number and model; tapping it edits the car (request 2);
 * in edit mode a delete button removes it.
 */
final class CarItemView extends LinearLayout {

    private final ManageCar manageCar;
    private final View deleteButton;
    private final TextView numberText;
    private final TextView modelText;
    private final ImageView image;
    private Car car;

    CarItemView(Context context, final ManageCar manageCar, Car car) {
        super(context);
        this.manageCar = manageCar;
        View view = View.inflate(context, R.layout.manage_car_item, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        numberText = (TextView) view.findViewById(R.id.manage_car_number);
        modelText = (TextView) view.findViewById(R.id.manage_car_model);
        image = (ImageView) view.findViewById(R.id.manage_car_image);
        deleteButton = view.findViewById(R.id.manage_car_delete);
        deleteButton.setVisibility(GONE);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WeizhangManager.getInstance().removeCar(CarItemView.this.car);
                manageCar.mainPanel.removeView(CarItemView.this);
                manageCar.carViews.remove(CarItemView.this);
            }
        });
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!manageCar.editMode) {
                    Intent intent = new Intent(manageCar, EditCar.class);
                    intent.putExtra("__car_number__", CarItemView.this.car.getFullCarNumber());
                    manageCar.startActivityForResult(intent, 2);
                }
            }
        });
        bindCar(car);
    }

    void bindCar(Car car) {
        this.car = car;
        numberText.setText(car.getFullCarNumber());
        modelText.setText(car.getBrand() == null ? "请选择车型" : car.getFullDesc());
        if (car.getSmallIcon() != null) {
            image.setImageDrawable(car.getSmallIcon());
        }
    }

    String getCarNumber() {
        return car.getFullCarNumber();
    }

    void setEditMode(boolean editMode) {
        deleteButton.setVisibility(editMode ? VISIBLE : GONE);
    }
}
