/*
 * Lists the handling places for a city. The name is taken from intent_city_name, and 北京 is used
 * when it is missing or empty. The list adapter, the item click listener and the top button
 * listener are each given this activity.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import cn.callalin.android.common.utils.CityUtils;
import cn.callalin.android.common.utils.NetUtils;

import java.util.List;

public class HandlePlace extends Activity {

	/**
	 * Filled in onCreate before the adapter and listeners are attached.
	 */
	List cityList;
	private ListView cityListView;

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handle_place_listview);

		Intent intent = getIntent();
		String cityName = intent.getStringExtra("intent_city_name");

		if (NetUtils.isEmpty(cityName)) {
			cityName = "北京";
		}

		cityList = CityUtils.getHandlePlaceList(cityName);

		cityListView = (ListView) findViewById(R.id.lst_city);

		HandlePlaceAdapter adapter = new HandlePlaceAdapter(this);
		cityListView.setAdapter(adapter);

		cityListView.setOnItemClickListener(new HandlePlaceItemClickListener(this));

		findViewById(R.id.top_btn).setOnClickListener(new QueryAddressClickListener(this));

		findViewById(R.id.top_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
