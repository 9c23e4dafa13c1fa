package fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.core.config.BaseFragment;
import cn.callalin.sdk.weizhang.utils.HostUtils;
import cn.callalin.xiaomi.android.wz.config.CityConfig;

import org.json.JSONObject;

/**
 * 油价调整详情 of the current city (GET /api/open/oil/adjust.htm?cityCode=.. on the violation host;
 * data {cityName, lastAdjust, nextAdjust, detail}). {@link #initData()} loads it again after a
 * city change.
 */
public class Register122Dialog extends BaseFragment {
    private InfoPage page;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        page = new InfoPage(inflater.getContext());
        initData();
        return page.getView();
    }

    public void initData() {
        if (page == null) {
            return;
        }
        page.clear();
        page.addRow("加载中…", false);
        InfoPage.load(HostUtils.getHost(), "/api/open/oil/adjust.htm?cityCode=" + CityConfig.getCityCode(), new InfoPage.Result() {
            @Override
            public void onData(JSONObject data) {
                page.clear();
                if (data == null) {
                    page.addRow("油价调整信息加载失败，请稍后再试", false);
                    return;
                }
                page.addRow(data.optString("cityName") + " 油价调整", true);
                page.addRow("上次调整：" + data.optString("lastAdjust"), false);
                page.addRow("下次调整：" + data.optString("nextAdjust"), false);
                page.addRow(data.optString("detail"), false);
            }
        });
    }

    @Override
    public String getStatName() {
        return "油价调整详情";
    }
}
