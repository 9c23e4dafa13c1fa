package homeui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.config.CityConfig;
import cn.callalin.xiaomi.android.wz.home.WeiZhangFragment;
import cn.callalin.xiaomi.android.wz.utils.WzUtils;

import manager.WeatherCache;
import weizhang.nav.CityAreaMapper;

/**
 * The city shown in the home title: remembers the code it shows, and opens the city list on a
 * tap (the result, request code 196, is handled by HomeActivity).
 */
public class CityManager {
    private final WeiZhangFragment fragment;
    private final TextView cityView;
    private String savedCityCode;

    public CityManager(final WeiZhangFragment fragment) {
        this.fragment = fragment;
        this.cityView = (TextView) fragment.findViewById(R.id.wz__home_city);
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment.getActivity() != null) {
                    WzUtils.startCitySelect(fragment.getActivity(), WeiZhangFragment.REQUEST_CODE_CAR_INFO);
                }
            }
        });
        // The banner asks for the first city's weather itself.
        savedCityCode = CityConfig.getCityCode();
        resetCity();
    }

    public String getSavedCityCode() {
        return savedCityCode;
    }

    /**
     * Shows the configured city again and remembers its code; a changed city gets its weather on
     * the home banner.
     */
    public void resetCity() {
        String oldCityCode = savedCityCode;
        savedCityCode = CityConfig.getCityCode();
        if (!TextUtils.equals(oldCityCode, savedCityCode)) {
            WeatherCache.getInstance().update();
        }
        String cityName = CityAreaMapper.toCityName(savedCityCode);
        cityView.setText(cityName == null || cityName.length() == 0 ? "选择城市" : cityName);
    }
}
