package cn.callalin.xiaomi.android.wz;

import android.content.Context;

import cn.callalin.android.core.activity.ActivityStarter;
import cn.callalin.xiaomi.android.wz.activity.OtherInfoActivity;

/**
 * Opens the air quality page (http://wz.nav.callalin.cn/air-quality/view).
 */
public class ColorCollector implements ActivityStarter.RouteHandler {
    private final WeiZhangApplication application;

    public ColorCollector(WeiZhangApplication application) {
        this.application = application;
    }

    @Override
    public boolean start(Context context, String url) {
        OtherInfoActivity.start(context == null ? application : context, OtherInfoActivity.TYPE_AIR_QUALITY, url);
        return true;
    }
}
