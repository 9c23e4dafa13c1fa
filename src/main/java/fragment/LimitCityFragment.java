package fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.core.config.BaseFragment;
import cn.callalin.sdk.weizhang.utils.HostUtils;
import cn.callalin.xiaomi.android.wz.config.CityConfig;

import org.json.JSONObject;

/**
 * 限行: the driving limits of a city (GET /api/open/traffic-limit/city.htm?cityCode=.. on the
 * violation host; data {cityName, todayNumbers, rule}). The city follows the
 * com.android.wz.ACTION_CHANGE_CITY broadcast (extra __city_code__).
 */
public class LimitCityFragment extends BaseFragment {
    private InfoPage page;
    private int loadSeq;

    private final BroadcastReceiver cityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load(intent.getStringExtra("__city_code__"));
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        page = new InfoPage(inflater.getContext());
        LocalBroadcastManager.getInstance(inflater.getContext()).registerReceiver(cityReceiver,
                new IntentFilter("com.android.wz.ACTION_CHANGE_CITY"));
        load(CityConfig.getCityCode());
        return page.getView();
    }

    private void load(String cityCode) {
        final int seq = ++loadSeq;
        page.clear();
        page.addRow("加载中…", false);
        InfoPage.load(HostUtils.getHost(), "/api/open/traffic-limit/city.htm?cityCode=" + cityCode, new InfoPage.Result() {
            @Override
            public void onData(JSONObject data) {
                if (seq != loadSeq) {
                    return;
                }
                page.clear();
                if (data == null) {
                    page.addRow("限行信息加载失败，请稍后再试", false);
                    return;
                }
                String numbers = data.optString("todayNumbers");
                page.addRow(data.optString("cityName") + (numbers.length() == 0 ? "  今日不限行" : "  今日限行尾号 " + numbers), true);
                page.addRow(data.optString("rule"), false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(cityReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public String getStatName() {
        return "限行";
    }
}
