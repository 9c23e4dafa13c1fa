package cn.callalin.mishu.android.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.store.WeatherInfo;
import cn.callalin.android.common.weather.parser.WeatherParser;
import cn.callalin.mishu.android.data.MyApplication;
import cn.callalin.mishu.android.ui.common.TemperatureView;
import cn.callalin.mishu.android.util.AppUtils;

import java.util.List;

/** The weather tab: today's temperature on the thermometer, and the coming days. */
public class ProfileView extends LinearLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView cityText;
    private final TextView todayText;
    private final TemperatureView temperature;
    private final LinearLayout days;
    private int loadSeq;

    public ProfileView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        cityText = PageSupport.text(context, "", 18, 0xFF2F4F6F);
        todayText = PageSupport.text(context, "正在获取天气...", 15, 0xFF555555);
        temperature = new TemperatureView(context, null);
        days = new LinearLayout(context);
        days.setOrientation(VERTICAL);
        addView(cityText);
        addView(todayText);
        addView(temperature, new LayoutParams(-1, AppUtils.dipToPx(160)));
        addView(days);
        cityText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSupport.pickCity(1002);
            }
        });
        cityText.setText(MyApplication.getInstance().getAppManager().getCity());
    }

    /** Shows a forecast (the first day is today). */
    public void setWeather(List<WeatherInfo> list) {
        cityText.setText(MyApplication.getInstance().getAppManager().getCity());
        days.removeAllViews();
        if (list == null || list.isEmpty()) {
            todayText.setText("暂无天气信息");
            return;
        }
        WeatherInfo today = list.get(0);
        todayText.setText(today.getDetail() + "  " + today.getDegree() + "  " + today.getXiCheLevelDesc());
        temperature.setDegree(today.getMaxDegree());
        temperature.invalidate();
        for (int i = 1; i < list.size(); i++) {
            WeatherInfo w = list.get(i);
            days.addView(PageSupport.text(getContext(), w.getDate() + "  " + w.getDetail() + "  " + w.getDegree(), 14,
                    0xFF666666));
        }
    }

    /** Fetches the forecast of the app's city in the background. */
    public void loadWeather() {
        final String city = MyApplication.getInstance().getAppManager().getCity();
        final int seq = ++loadSeq;
        new Thread("MisuWeather") {
            @Override
            public void run() {
                List<WeatherInfo> list = null;
                try {
                    list = WeatherParser.parse(city);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final List<WeatherInfo> result = list;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != loadSeq) {
                            return;
                        }
                        setWeather(result);
                    }
                });
            }
        }.start();
    }

    public void onCityChanged() {
        todayText.setText("正在获取天气...");
        loadWeather();
    }
}
