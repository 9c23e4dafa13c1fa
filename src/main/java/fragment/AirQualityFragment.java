package fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.core.config.BaseFragment;
import cn.callalin.xiaomi.android.wz.config.CityConfig;

import org.json.JSONObject;

/**
 * 空气质量 of the current city (GET http://weather.api.example/api/open/air-quality/city.htm?cityCode=..;
 * data {cityName, aqi, level, pm25, advice}).
 */
public class AirQualityFragment extends BaseFragment {
    private InfoPage page;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        page = new InfoPage(inflater.getContext());
        page.addRow("加载中…", false);
        InfoPage.load("http://weather.api.example", "/api/open/air-quality/city.htm?cityCode=" + CityConfig.getCityCode(),
                new InfoPage.Result() {
                    @Override
                    public void onData(JSONObject data) {
                        page.clear();
                        if (data == null) {
                            page.addRow("空气质量加载失败，请稍后再试", false);
                            return;
                        }
                        page.addRow(data.optString("cityName") + "  AQI " + data.optInt("aqi"), true);
                        page.addRow("等级：" + data.optString("level"), false);
                        page.addRow("PM2.5：" + data.optInt("pm25"), false);
                        page.addRow(data.optString("advice"), false);
                    }
                });
        return page.getView();
    }

    @Override
    public String getStatName() {
        return "空气质量";
    }
}
