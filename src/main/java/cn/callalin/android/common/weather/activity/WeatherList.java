/*
 * Shows the weather list held by WeatherManager for its current city, with a title built from the
 * city name, back and refresh buttons, and an empty-state view when the list has no entries. The
 * list object is read once in onCreate and handed to WeatherAdapter. A refresh shows a progress
 * dialog the user cannot cancel and passes it to a RefreshThread. Work off the main thread reports
 * text back through postMessage, which posts a MessageRunnable on the activity's handler.
 */
package cn.callalin.android.common.weather.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.common.utils.CheckUtils;
import cn.callalin.android.common.weather.WeatherManager;
import cn.callalin.android.common.weatherres.Ids;
import cn.callalin.android.common.weatherres.Layouts;

import java.util.List;

public class WeatherList extends Activity {

    /**
     * Built when the activity is constructed, which the framework does on the main thread, so
     * runnables posted here run on the UI thread.
     */
    Handler handler = new Handler();
    List weathers;

    WeatherAdapter adapter;

    // 通过 handler 在主线程中处理消息
    static void postMessage(WeatherList weatherList, String message) {
        weatherList.handler.post(new MessageRunnable(weatherList, message));
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.weather_list);
        //初始化组件
        Button backBtn = (Button) findViewById(Ids.back_button);
        backBtn.setOnClickListener(new BackClickListener(this));

        Button refreshBtn = (Button) findViewById(Ids.refresh_button);
        refreshBtn.setOnClickListener(new RefreshClickListener(this));

        TextView cityNameView = (TextView) findViewById(Ids.city_title);
        cityNameView.setText(String.valueOf(WeatherManager.getInstance().getCityName()) + "天气");

        ListView weatherListView = (ListView) findViewById(Ids.weather_list_view);
        weatherListView.setDividerHeight(0);

        // The same list instance goes to the adapter and to the empty check below, so both see the
        // one list read at creation.
        weathers = WeatherManager.getInstance().getWeatherList();
        adapter = new WeatherAdapter(this, weathers);


        weatherListView.setAdapter(adapter);

        if (CheckUtils.isEmptyList(weathers)) {
            View netErrorView = findViewById(Ids.no_weather_view);
            netErrorView.setVisibility(View.VISIBLE);
        } else {
            View netErrorView = findViewById(Ids.no_weather_view);
            netErrorView.setVisibility(View.GONE);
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

    public final void refresh() {
        // The dialog cannot be cancelled, so the back key cannot dismiss it. It is passed to
        // RefreshThread together with the activity.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("正在刷新天气信息，请稍侯...");
        pd.show();
        new RefreshThread(this, pd).start();
    }
}
