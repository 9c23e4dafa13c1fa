/*
 * Lists weather from the WeatherManager singleton under its city name, and shows layout_error when
 * the list is empty. Refreshing shows a non-cancelable progress dialog and passes it to
 * WeatherRefreshThread. Background work reaches the UI through postMessage, which runs a
 * WeatherMessageRunnable on the main thread. A city picked elsewhere (request 1003) is saved and
 * triggers a refresh only when it differs from the current one.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.common.utils.NetUtils;
import cn.callalin.android.common.weather.WeatherManager;
import cn.callalin.kaka.android.data.MyApplication;

import java.util.List;

public class WeatherList extends Activity {
	WeatherListAdapter adapter;
	/**
	 * Created together with the activity on the main thread, so the runnables posted to it run
	 * there.
	 */
	Handler handler = new Handler();
	List weatherList;
	TextView cityView;

	static void postMessage(WeatherList activity, String message) {
		activity.handler.post(new WeatherMessageRunnable(activity, message));
	}

	public final void refreshWeather() {
		final ProgressDialog d = new ProgressDialog(this);
		// Not cancelable, so the back key cannot dismiss it while the refresh thread runs.
		d.setCancelable(false);
		d.setMessage("正在刷新天气信息，请稍侯...");
		d.show();
		new WeatherRefreshThread(this, d).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			switch(requestCode){
				case 1003: // city selected
					String cityStr = data.getStringExtra("__select_city_result__");
					// Picking the same city again does nothing, so no refresh starts.
					if(!NetUtils.isEqual(cityStr, MyApplication.getInstance().getCityManager().getCity())){
						MyApplication.getInstance().getCityManager().setCity(cityStr);
						MyApplication.getInstance().getCityManager().save();
						refreshWeather();
					}
					break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_list);
		((Button) findViewById(R.id.top_back)).setOnClickListener(new WeatherListBackClickListener(this));
		((Button) findViewById(R.id.top_btn)).setOnClickListener(new WeatherListTopClickListener(this));
		findViewById(R.id.weather_list_refresh).setOnClickListener(new WeatherListRefreshClickListener(this));
		findViewById(R.id.weather_list_change_city).setOnClickListener(new WeatherListChangeCityClickListener(this));
		cityView = (TextView) findViewById(R.id.weather_list_city);
		cityView.setText(WeatherManager.getInstance().getCityName());
		final ListView listView = (ListView) findViewById(R.id.list_view);
		// Read once here; the adapter is built on this list, and the empty check below uses the
		// same list.
		weatherList = WeatherManager.getInstance().getWeatherList();
		adapter = new WeatherListAdapter(this, weatherList);
		listView.setAdapter(adapter);
		if (NetUtils.isEmptyList(weatherList)) {
			findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_error).setVisibility(View.GONE);
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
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
