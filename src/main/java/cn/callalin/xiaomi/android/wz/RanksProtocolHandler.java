package cn.callalin.xiaomi.android.wz;

import android.content.Context;

import cn.callalin.android.core.activity.ActivityStarter;
import cn.callalin.xiaomi.android.wz.activity.RanksActivity;

/**
 * Opens the violation ranks (http://wz.nav.callalin.cn/ranks/view).
 */
public class RanksProtocolHandler implements ActivityStarter.RouteHandler {
    private final WeiZhangApplication application;

    public RanksProtocolHandler(WeiZhangApplication application) {
        this.application = application;
    }

    @Override
    public boolean start(Context context, String url) {
        RanksActivity.start(context == null ? application : context);
        return true;
    }
}
