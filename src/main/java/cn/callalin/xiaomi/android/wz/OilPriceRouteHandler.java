package cn.callalin.xiaomi.android.wz;

import android.content.Context;

import cn.callalin.android.core.activity.ActivityStarter;
import cn.callalin.xiaomi.android.wz.activity.OtherInfoActivity;

/**
 * Opens the oil price page (http://wz.nav.callalin.cn/oil/view).
 */
public class OilPriceRouteHandler implements ActivityStarter.RouteHandler {
    private final WeiZhangApplication application;

    public OilPriceRouteHandler(WeiZhangApplication application) {
        this.application = application;
    }

    @Override
    public boolean start(Context context, String url) {
        OtherInfoActivity.start(context == null ? application : context, OtherInfoActivity.TYPE_OIL_PRICE, url);
        return true;
    }
}
