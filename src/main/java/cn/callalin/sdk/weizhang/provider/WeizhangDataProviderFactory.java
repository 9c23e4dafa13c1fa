package cn.callalin.sdk.weizhang.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.callalin.sdk.weizhang.WZManager;
import cn.callalin.sdk.weizhang.cityrule.CityRuleData;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供SDK数据接口。默认实现把城市规则保存在内存及 SharedPreferences（"wz_city_rule"）中。
 */
public final class WeizhangDataProviderFactory {

    private static WeizhangDataProvider provider;

    private WeizhangDataProviderFactory() {
    }

    public static synchronized WeizhangDataProvider getProvider() {
        if (provider == null) {
            provider = new PreferenceProvider();
        }
        return provider;
    }

    public static synchronized void setProvider(WeizhangDataProvider dataProvider) {
        provider = dataProvider;
    }

    private static class PreferenceProvider implements WeizhangDataProvider {

        private final Map<String, CityRuleData> cache = new HashMap<>();

        private SharedPreferences prefs() {
            Context context = WZManager.getInstance().getApplication();
            return context == null ? null : context.getSharedPreferences("wz_city_rule", Context.MODE_PRIVATE);
        }

        @Override
        public synchronized CityRuleData getCityRule(String cityCode) {
            if (TextUtils.isEmpty(cityCode)) {
                return null;
            }
            CityRuleData data = cache.get(cityCode);
            if (data == null) {
                SharedPreferences prefs = prefs();
                String json = prefs == null ? null : prefs.getString(cityCode, null);
                if (json != null) {
                    try {
                        data = new CityRuleData(json);
                        cache.put(cityCode, data);
                    } catch (Exception e) {
                        Log.d("WeizhangDataProvider", "bad rule " + cityCode, e);
                    }
                }
            }
            return data;
        }

        @Override
        public CityRuleData getCityRuleData(String cityCode) {
            return getCityRule(cityCode);
        }

        @Override
        public synchronized void saveCityRule(CityRuleData data) {
            if (data == null || TextUtils.isEmpty(data.getCityCode())) {
                return;
            }
            cache.put(data.getCityCode(), data);
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                prefs.edit().putString(data.getCityCode(), data.toJson()).apply();
            }
        }
    }
}
