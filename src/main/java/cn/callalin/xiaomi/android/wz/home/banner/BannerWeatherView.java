package cn.callalin.xiaomi.android.wz.home.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.store.WeatherInfo;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.activity.OtherInfoActivity;

/**
 * First page of the home banner: today's weather, the car-wash index and the driving limit of the
 * city; a tap opens the weather page.
 */
public class BannerWeatherView extends LinearLayout {
    private final TextView cityView;
    private final TextView degreeView;
    private final TextView detailView;
    private final TextView limitView;

    public BannerWeatherView(Context context) {
        super(context);
        View.inflate(context, R.layout.wz__view_banner_weather, this);
        cityView = (TextView) findViewById(R.id.wz__banner_weather_city);
        degreeView = (TextView) findViewById(R.id.wz__banner_weather_degree);
        detailView = (TextView) findViewById(R.id.wz__banner_weather_detail);
        limitView = (TextView) findViewById(R.id.wz__banner_weather_limit);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherInfoActivity.start(getContext(), OtherInfoActivity.TYPE_WEATHER, null);
            }
        });
    }

    public void setWeather(WeatherInfo weather) {
        cityView.setText(weather.getCity());
        degreeView.setText(weather.getDegree());
        String detail = weather.getDetail();
        if (!TextUtils.isEmpty(weather.getXicheLevel())) {
            detail = (detail == null ? "" : detail + "  ") + "洗车" + weather.getXicheLevel();
        }
        detailView.setText(detail);
        String limit = weather.getRestrictNumber();
        limitView.setText(TextUtils.isEmpty(limit) ? "今日不限行" : "限行尾号 " + limit);
    }

    /** The city has no weather: its name says so, the other lines stay empty. */
    public void setNoWeather(String city) {
        cityView.setText(city + " 暂无天气");
        degreeView.setText("");
        detailView.setText("");
        limitView.setText("");
    }
}
