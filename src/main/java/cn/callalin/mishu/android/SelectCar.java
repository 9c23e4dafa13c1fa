/*
 * Shows one level of a step-by-step car picker as a list and passes the final choice back to
 * whoever started it. onCreate reads the "__step__" extra to choose which list to load, hands it
 * to CarListAdapter, and sends item clicks to CarItemClickListener. When a deeper picker started
 * for a result answers, onActivityResult merges that answer with this level's fields and finishes
 * with RESULT_OK. A cancelled deeper picker leaves this level open.
 */
package cn.callalin.mishu.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.kaka.android.R;
import cn.callalin.mishu.android.util.AppUtils;
import cn.callalin.mishu.android.util.AssetUtils;

import java.util.List;

public class SelectCar extends Activity {

	/**
	 * Nothing in this class assigns these three fields. Whatever values they hold when a child
	 * result arrives are copied into the reply.
	 */
	String selectedBrand;
	String selectedType;
	String selectedImage;

	List                 carList;
	int                 step;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result leaves this screen open.
		if (resultCode == RESULT_OK) {
			// Request 1234 means the child picked the type, description and image itself. This
			// level adds only its own brand.
			if (requestCode == 1234) {
				String carType = data.getStringExtra("__select_car_type__");
				String carDesc = data.getStringExtra("__select_car_desc__");
				String carImage = data.getStringExtra("__select_car_image__");
				Intent intent = new Intent();
				intent.putExtra("__select_car_brand__", selectedBrand);
				intent.putExtra("__select_car_type__", carType);
				intent.putExtra("__select_car_desc__", carDesc);
				intent.putExtra("__select_car_image__", carImage);
				this.setResult(RESULT_OK, intent);
				finish();
			} else if (requestCode == 1235) {
				String carDesc = data.getStringExtra("__select_car_desc__");
				Intent intent = new Intent();
				intent.putExtra("__select_car_type__", selectedType);
				intent.putExtra("__select_car_desc__", carDesc);
				intent.putExtra("__select_car_image__", selectedImage);
				this.setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstance){
		super.onCreate(savedInstance);
		setContentView(R.layout.chexian_jisuan_special);
		Intent intent = getIntent();
		String title = intent.getStringExtra("__title__");
		if(!AppUtils.isEmpty(title)){
			((TextView)findViewById(R.id.about_header)).setText(title);
		}
		// Without the extra this is step 1, the brand list. Any other value matches no case and
		// leaves carList null for the adapter.
		step = intent.getIntExtra("__step__", 1);
		switch (step) {
		case 1:
			carList = AssetUtils.loadCarBrands();
			break;
		case 2:
			String name = intent.getStringExtra("_key__");
			carList = AssetUtils.loadCarTypes(name);
			break;
		case 3:
			// Step 3 does not load anything itself. It requires AssetUtils.thirdStepCars to have
			// been filled before this activity starts, and throws otherwise.
			if (AssetUtils.thirdStepCars != null) {
				carList = AssetUtils.thirdStepCars;
			} else {
				throw new RuntimeException("The third data list is null!");
			}
			break;
		default:
			break;
		}
		ListView listview = (ListView) findViewById(R.id.carMainList);
		listview.setDividerHeight(0);
		listview.setFocusable(false);
		CarListAdapter adapter = new CarListAdapter(this, this, carList);
		listview.setAdapter(adapter);
		listview.setFastScrollEnabled(true);
		listview.setFocusable(false);
		listview.setOnItemClickListener(new CarItemClickListener(this));
		Button backbutton = (Button) findViewById(R.color.transparent);
		backbutton.setOnClickListener(new CarBackClickListener(this));
	}
}
