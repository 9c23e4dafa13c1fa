/*
 * Shows an expandable list of groups loaded by CarBrandLoader, either rescue groups for the stored
 * car brand or reserve groups, as chosen by the __data_type__ extra. The top button opens
 * SelectCar for one step. The chosen brand is stored in the city manager and saved, then used to
 * reload the rescue groups before the adapter is notified.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.callalin.android.common.weizhang.SelectCar;
import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.loader.CarBrandLoader;

import java.util.List;

public class ViewExpandData extends Activity{
	List groups;
	int dataType;
	private ExpandDataAdapter adapter;

	/**
	 * Static so listeners can start brand selection; the request code must match the case in
	 * onActivityResult.
	 */
	static void selectCarBrand(ViewExpandData activity) {
		Intent intent = new Intent(activity, SelectCar.class);
		intent.putExtra("__max_step__", 1);
		intent.putExtra("__title__", "\u8bf7\u9009\u62e9\u54c1\u724c");
		activity.startActivityForResult(intent, 1923432);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch(requestCode){
				case 1923432: // car brand selected
					String brand = data.getStringExtra("__select_car_brand__");
					MyApplication.getInstance().getCityManager().setCarBrand(brand);
					MyApplication.getInstance().getCityManager().save();
					// Rescue groups are reloaded for the new brand whichever data type opened the
					// screen.
					groups = CarBrandLoader.loadRescueGroups(brand);
					adapter.notifyDataSetChanged();
					break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jjjy);
		findViewById(R.id.top_back).setOnClickListener(new ViewExpandDataBackClickListener(this));
		findViewById(R.id.top_btn).setOnClickListener(new ViewExpandDataSelectBrandClickListener(this));
		TextView tvTitle = ((TextView) findViewById(R.id.top_title));
		// A missing extra falls back to 33281232, the rescue case; a value matching neither branch
		// leaves groups null and the title as laid out.
		dataType = getIntent().getIntExtra("__data_type__", 33281232);
		if (dataType == 33281232) {
			groups = CarBrandLoader.loadRescueGroups(MyApplication.getInstance().getCityManager().getCarBrand());
			tvTitle.setText("紧急救援");
		} else if (dataType == 13123453) {
			groups = CarBrandLoader.loadReserveGroups();
			tvTitle.setText("预约保养");
		}
		ExpandableListView contentView = (ExpandableListView) findViewById(R.id.my_list_view);
		adapter = new ExpandDataAdapter(this);
		contentView.setAdapter(adapter);
		// Removes the default expand arrow, the dividers and the list's cache colour hint so the
		// layout's own background shows through.
		contentView.setGroupIndicator(null);
		contentView.setDividerHeight(0);
		contentView.setCacheColorHint(0);
		contentView.setFocusable(false);
		contentView.setOnGroupExpandListener(new ViewExpandDataGroupExpandListener(this, contentView));
	}

	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
