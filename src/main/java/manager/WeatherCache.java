package manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.callalin.android.common.store.WeatherInfo;
import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.xiaomi.android.wz.config.CityConfig;
import cn.callalin.xiaomi.android.wz.home.banner.BannerWeatherView;
import weizhang.nav.CityAreaMapper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Today's weather of the current city for the home banner. The last answer is kept in the
 * "wz_weather" preferences; {@link #update()} asks the weather server
 * (GET http://weather.api.example/api/open/weather/today.htm?cityCode=..; data is the WeatherInfo)
 * and shows the answer on the bound views (the banner's pager builds a weather page for each of
 * its loop positions).
 */
public class WeatherCache {
    private static final String TAG = "WeatherCache";
    private static final String PREF_NAME = "wz_weather";
    private static final String KEY_WEATHER = "weather";
    private static final WeatherCache INSTANCE = new WeatherCache();

    private volatile WeatherInfo weather;
    /** The city whose weather didn't come (no weather is kept for it), or null. */
    private volatile String noWeatherCity;
    private final Set<BannerWeatherView> views = Collections.newSetFromMap(new WeakHashMap<BannerWeatherView, Boolean>());

    public static WeatherCache getInstance() {
        return INSTANCE;
    }

    private WeatherCache() {
    }

    private SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the weather kept from last time, if any.
     */
    public void prepare() {
        if (weather != null) {
            return;
        }
        String json = prefs().getString(KEY_WEATHER, null);
        if (json != null) {
            try {
                weather = JSON.parseObject(json, WeatherInfo.class);
            } catch (Exception e) {
                LogUtils.d(TAG, e);
            }
        }
    }

    public WeatherInfo getWeather() {
        return weather;
    }

    public String getNoWeatherCity() {
        return noWeatherCity;
    }

    public void bindView(BannerWeatherView view) {
        views.add(view);
    }

    /**
     * Asks for the current city's weather. When no answer comes, weather kept for that city stays;
     * another city's is dropped and the views, and pages built after (getNoWeatherCity), say the city
     * has no weather.
     */
    public void update() {
        final String cityCode = CityConfig.getCityCode();
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                WeatherInfo info = null;
                try {
                    info = new WeatherApi().today(cityCode);
                } catch (Exception e) {
                    LogUtils.d(TAG, e);
                }
                final String cityName = CityAreaMapper.toCityName(cityCode);
                if (info != null) {
                    prefs().edit().putString(KEY_WEATHER, JSON.toJSONString(info)).apply();
                } else if (TextUtils.isEmpty(cityName) || (weather != null && cityName.equals(weather.getCity()))) {
                    return;
                } else {
                    prefs().edit().remove(KEY_WEATHER).apply();
                }
                noWeatherCity = info == null ? cityName : null;
                weather = info;
                final WeatherInfo shown = info;
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BannerWeatherView view : views) {
                            if (shown != null) {
                                view.setWeather(shown);
                            } else {
                                view.setNoWeather(cityName);
                            }
                        }
                    }
                });
            }
        });
    }

    private static class WeatherApi extends BaseApi {
        @Override
        protected String getApiHost() {
            return "http://weather.api.example";
        }

        @Override
        protected String getSignKey() {
            return "YOUR_SIGN_KEY";
        }

        WeatherInfo today(String cityCode) throws Exception {
            JSONObject data = httpGetData("/api/open/weather/today.htm?cityCode=" + (cityCode == null ? "" : cityCode), JSONObject.class);
            if (data == null) {
                return null;
            }
            // WeatherInfo.setDate reads the city, so the city is set first.
            JSONObject ordered = new JSONObject(true);
            ordered.put("city", data.get("city"));
            ordered.putAll(data);
            return ordered.toJavaObject(WeatherInfo.class);
        }
    }
}
