package cn.callalin.android.common.weather.activity;

import android.app.ProgressDialog;
import android.view.View;

import java.util.List;

import cn.callalin.android.common.utils.CheckUtils;
import cn.callalin.android.common.weather.WeatherManager;
import cn.callalin.android.common.weather.parser.WeatherParser;
import cn.callalin.android.common.weatherres.Ids;

/** Fetches the city's weather again, stores it and shows it. */
class RefreshThread extends Thread {
    private final WeatherList activity;
    private final ProgressDialog dialog;

    RefreshThread(WeatherList activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        List list = null;
        String city = WeatherManager.getInstance().getCity();
        try {
            list = WeatherParser.parse(city);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final List result = list;
        if (!CheckUtils.isEmptyList(result)) {
            WeatherManager.getInstance().saveWeather(result, city);
        }
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (CheckUtils.isEmptyList(result)) {
                    WeatherList.postMessage(activity, "刷新天气信息失败，请稍侯再试！");
                    return;
                }
                activity.weathers.clear();
                activity.weathers.addAll(result);
                activity.adapter.notifyDataSetChanged();
                activity.findViewById(Ids.no_weather_view).setVisibility(View.GONE);
            }
        });
    }
}
