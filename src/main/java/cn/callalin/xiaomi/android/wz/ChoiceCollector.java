package cn.callalin.xiaomi.android.wz;

import android.content.Context;

import cn.callalin.android.core.activity.ActivityStarter;

/**
 * Route of the risk areas page (http://wz.nav.callalin.cn/risk-areas/view). This program holds no screen for it, so the route reports the url as not
 * handled and the router goes on to its other handlers.
 */
public class ChoiceCollector implements ActivityStarter.RouteHandler {
    private final WeiZhangApplication application;

    public ChoiceCollector(WeiZhangApplication application) {
        this.application = application;
    }

    @Override
    public boolean start(Context context, String url) {
        return false;
    }
}
