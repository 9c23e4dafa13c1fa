package cn.callalin.xiaomi.android.wz;

import android.content.Context;

import cn.callalin.android.core.activity.ActivityStarter;
import cn.callalin.xiaomi.android.wz.activity.OtherInfoActivity;

/**
 * Opens the weather page (http://wz.nav.callalin.cn/weather/view).
 */
public class WeatherProtocolHandler implements ActivityStarter.RouteHandler {
    private final WeiZhangApplication application;

    public WeatherProtocolHandler(WeiZhangApplication application) {
        this.application = application;
    }

    @Override
    public boolean start(Context context, String url) {
        OtherInfoActivity.start(context == null ? application : context, OtherInfoActivity.TYPE_WEATHER, url);
        return true;
    }
}
