package cn.callalin.xiaomi.android.wz.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.sdk.weizhang.utils.HostUtils;
import cn.callalin.xiaomi.android.wz.R;
import cn.callalin.xiaomi.android.wz.config.CityConfig;

import org.json.JSONObject;

/**
 * Oil price header: today's prices of the current city (GET /api/open/oil/price.htm?cityCode=..
 * on the violation host; data {cityName, p89, p92, p95, p98, p0, updateTime}).
 */
public class OilView extends LinearLayout {
    private final TextView cityView;
    private final TextView pricesView;

    public OilView(Context context) {
        super(context);
        View.inflate(context, R.layout.wz__view_oil, this);
        cityView = (TextView) findViewById(R.id.wz__oil_city);
        pricesView = (TextView) findViewById(R.id.wz__oil_prices);
        load();
    }

    private void load() {
        final String cityCode = CityConfig.getCityCode();
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject data = null;
                try {
                    data = new OilApi().price(cityCode);
                } catch (Exception e) {
                    LogUtils.d("OilView", e);
                }
                final JSONObject result = data;
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        show(result);
                    }
                });
            }
        });
    }

    private void show(JSONObject data) {
        if (data == null) {
            pricesView.setText("油价加载失败");
            return;
        }
        cityView.setText(data.optString("cityName") + " 今日油价  " + data.optString("updateTime"));
        pricesView.setText("89#  " + data.optString("p89") + "    92#  " + data.optString("p92") + "    95#  "
                + data.optString("p95") + "\n98#  " + data.optString("p98") + "    0#柴油  " + data.optString("p0"));
    }

    private static class OilApi extends BaseApi {
        @Override
        protected String getApiHost() {
            return HostUtils.getHost();
        }

        @Override
        protected String getSignKey() {
            return "YOUR_SIGN_KEY";
        }

        JSONObject price(String cityCode) throws Exception {
            com.alibaba.fastjson.JSONObject data = httpGet("/api/open/oil/price.htm?cityCode=" + cityCode).getJsonObject().getJSONObject("data");
            return data == null ? null : new JSONObject(data.toJSONString());
        }
    }
}
