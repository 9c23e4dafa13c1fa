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
 * 天气预报: today's weather of the current city with the car-wash index and driving limit
 * (GET http://weather.api.example/api/open/weather/today.htm?cityCode=..).
 */
public class WeatherFragment extends BaseFragment {
    private InfoPage page;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        page = new InfoPage(inflater.getContext());
        page.addRow("加载中…", false);
        InfoPage.load("http://weather.api.example", "/api/open/weather/today.htm?cityCode=" + CityConfig.getCityCode(),
                new InfoPage.Result() {
                    @Override
                    public void onData(JSONObject data) {
                        show(data);
                    }
                });
        return page.getView();
    }

    private void show(JSONObject data) {
        page.clear();
        if (data == null) {
            page.addRow("天气加载失败，请稍后再试", false);
            return;
        }
        page.addRow(data.optString("city") + "  " + data.optString("degree"), true);
        page.addRow(data.optString("date") + "  " + data.optString("lunarDate"), false);
        page.addRow("天气：" + data.optString("detail"), false);
        page.addRow("风力：" + data.optString("wind"), false);
        page.addRow("洗车：" + data.optString("xicheLevel") + "  " + data.optString("xicheDetail"), false);
        String limit = data.optString("restrictNumber");
        page.addRow(limit.length() == 0 ? "今日不限行" : "限行尾号：" + limit, false);
    }

    @Override
    public String getStatName() {
        return "天气预报";
    }
}
