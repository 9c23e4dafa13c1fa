package cn.callalin.xiaomi.android.wz;

import android.content.Context;

import cn.callalin.android.core.activity.ActivityStarter;
import cn.callalin.xiaomi.android.wz.activity.OtherInfoActivity;

/**
 * Opens the traffic-controls page (http://wz.nav.callalin.cn/traffic-controls/view): the city's driving limits.
 */
public class TrafficControlsProtocolHandler implements ActivityStarter.RouteHandler {
    private final WeiZhangApplication application;

    public TrafficControlsProtocolHandler(WeiZhangApplication application) {
        this.application = application;
    }

    @Override
    public boolean start(Context context, String url) {
        OtherInfoActivity.start(context == null ? application : context, OtherInfoActivity.TYPE_LIMIT_CITY, url);
        return true;
    }
}
