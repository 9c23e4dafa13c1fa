package cn.callalin.kaka.android;

import android.app.ProgressDialog;
import android.view.View;

import cn.callalin.android.common.store.WeatherInfo;
import cn.callalin.android.common.weather.WeatherManager;
import cn.callalin.android.common.weather.parser.WeatherParser;
import cn.callalin.kaka.android.data.MyApplication;

import java.util.List;

/** Fetches the forecast of the chosen city, stores it and redraws the list. */
final class WeatherRefreshThread extends Thread {

    private final WeatherList activity;
    private final ProgressDialog dialog;

    WeatherRefreshThread(WeatherList activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        final String city = MyApplication.getInstance().getCityManager().getCity();
        List<WeatherInfo> list = null;
        try {
            list = WeatherParser.parse(city);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final boolean ok = list != null && !list.isEmpty();
        if (ok) {
            WeatherManager.getInstance().saveWeather(list, city);
        } else {
            WeatherList.postMessage(activity, "刷新天气信息失败，请稍侯再试！");
        }
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (ok && !activity.isFinishing()) {
                    activity.weatherList = WeatherManager.getInstance().getWeatherList();
                    activity.cityView.setText(WeatherManager.getInstance().getCityName());
                    activity.adapter.notifyDataSetChanged();
                    activity.findViewById(R.id.layout_error).setVisibility(
                            activity.weatherList == null || activity.weatherList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
