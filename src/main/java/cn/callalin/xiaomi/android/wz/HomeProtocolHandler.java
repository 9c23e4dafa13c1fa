package cn.callalin.xiaomi.android.wz;

import android.content.Context;

import cn.callalin.android.core.activity.ActivityStarter;
import cn.callalin.xiaomi.android.wz.activity.HomeActivity;

/**
 * Opens the home screen (http://wz.nav.callalin.cn/home/view).
 */
public class HomeProtocolHandler implements ActivityStarter.RouteHandler {
    private final WeiZhangApplication application;

    public HomeProtocolHandler(WeiZhangApplication application) {
        this.application = application;
    }

    @Override
    public boolean start(Context context, String url) {
        HomeActivity.launch(context == null ? application : context, url);
        return true;
    }
}
