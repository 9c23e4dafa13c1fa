package cn.callalin.mishu.android;

import android.os.Handler;
import android.os.Looper;

import cn.callalin.android.common.store.WeatherInfo;
import cn.callalin.android.common.weather.parser.WeatherParser;
import cn.callalin.mishu.android.data.MyApplication;

import java.util.List;

/** Loads the first data of the main screen (the city's weather) in the background. */
final class MainLoadDataTask extends Thread {

    private final Main main;

    MainLoadDataTask(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        List<WeatherInfo> list = null;
        try {
            list = WeatherParser.parse(MyApplication.getInstance().getAppManager().getCity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        final List<WeatherInfo> result = list;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MyApplication.getInstance().getProfileView(main).setWeather(result);
                main.refreshToolbar();
            }
        });
    }
}
