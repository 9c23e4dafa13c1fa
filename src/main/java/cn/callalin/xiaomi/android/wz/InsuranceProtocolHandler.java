package cn.callalin.xiaomi.android.wz;

import android.content.Context;

import cn.callalin.android.core.activity.ActivityStarter;

/**
 * Route of the insurance page (http://wz.nav.callalin.cn/insurance/view). This program holds no screen for it, so the route reports the url as not
 * handled and the router goes on to its other handlers.
 */
public class InsuranceProtocolHandler implements ActivityStarter.RouteHandler {
    private final WeiZhangApplication application;

    public InsuranceProtocolHandler(WeiZhangApplication application) {
        this.application = application;
    }

    @Override
    public boolean start(Context context, String url) {
        return false;
    }
}
