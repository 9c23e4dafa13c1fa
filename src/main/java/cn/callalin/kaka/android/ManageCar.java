/*
 * Manages the list of cars held by WeizhangManager, with one CarItemView per car kept in carViews
 * and shown in mainPanel. The top button switches every view between normal and edit mode.
 * onActivityResult keeps the views in step with the manager after a car is added or edited
 * elsewhere. carViews must stay in the same order as the views in the panel, because both are
 * filled only through addCarItem.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.data.WeizhangManager;

import java.util.ArrayList;
import java.util.List;

public class ManageCar extends Activity {

	/**
	 * Parallel to the children of mainPanel. It is rebuilt in onCreate and appended to in
	 * addCarItem.
	 */
	List carViews;
	LinearLayout mainPanel;
	Button topButton;
	boolean editMode;

	private void addCarItem(Car car) {
		CarItemView carItemView = new CarItemView(this, this, car);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mainPanel.addView(carItemView, params);
		carViews.add(carItemView);
	}

	/**
	 * Every view gets the new mode before the car check runs. Entering edit mode with no cars
	 * shows a toast and resets the flag without changing the button text. Leaving edit mode sets
	 * the text back.
	 */
	static void toggleEditMode(ManageCar manageCar) {
		manageCar.editMode = !manageCar.editMode;
		for (int i = 0; i < manageCar.carViews.size(); ++i) {
			((CarItemView) manageCar.carViews.get(i)).setEditMode(manageCar.editMode);
		}
		if (manageCar.editMode) {
			if (WeizhangManager.getInstance().getCars() != null
					&& WeizhangManager.getInstance().getCars().size() != 0) {
				manageCar.topButton.setText("完成");
			} else {
				Toast.makeText(manageCar, "当前车辆为空，请先添加车辆！", Toast.LENGTH_SHORT).show();
				manageCar.editMode = false;
			}
		} else {
			manageCar.topButton.setText("编辑");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 first adds a view for each car whose full number matches the returned number,
		// so duplicate numbers add duplicate views. Requests 1 and 2 then rebind every view whose
		// number matches. Any other request code returns before rebinding.
		if (resultCode == RESULT_OK) {
			String carNumber = (String) data.getStringExtra("__saved_car_number__");
			switch (requestCode) {
			// New car
			case 1:
				List cars = WeizhangManager.getInstance().getCars();
				for (int i = 0; i < cars.size(); ++i) {
					Car car = (Car) cars.get(i);
					if (car.getFullCarNumber().equals(carNumber)) {
						addCarItem(car);
					}
				}
				break;
			case 2:
				break;

			default:
				return;
			}
			List cars = WeizhangManager.getInstance().getCars();
			for (int i = 0; i < cars.size(); ++i) {
				Car car = (Car) cars.get(i);
				if (car.getFullCarNumber().equals(carNumber)) {
					for (int j = 0; j < carViews.size(); ++j) {
						CarItemView carItem = (CarItemView) carViews.get(j);
						if (carItem.getCarNumber().equals(
								car.getFullCarNumber())) {
							carItem.bindCar(car);
						}
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_car);
		View btnBack = findViewById(R.id.top_back);
		btnBack.setOnClickListener(new ManageCarBackListener(this));
		mainPanel = (LinearLayout) findViewById(R.id.main_panel);
		topButton = (Button) findViewById(R.id.top_btn);
		topButton.setOnClickListener(new ManageCarEditListener(this));
		((Button) findViewById(R.id.btn_add_record))
				.setOnClickListener(new AddRecordClickListener(this));
		List carList = WeizhangManager.getInstance().getCars();
		// Clearing the panel and the list together keeps the two in step before they are refilled
		// from the manager.
		mainPanel.removeAllViews();
		carViews = new ArrayList();
		for (int i = 0; i < carList.size(); ++i) {
			addCarItem((Car) carList.get(i));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forces each car view to redraw, so any changes made while this screen was hidden show
		// up.
		for (int i = 0; i < carViews.size(); ++i) {
			((CarItemView) carViews.get(i)).invalidate();
		}
	}
}
