package cn.callalin.xiaomi.android.wz;

import android.content.Context;

import cn.callalin.android.core.activity.ActivityStarter;
import cn.callalin.xiaomi.android.wz.sticker.activity.AntiStickActivity;

/**
 * Opens the anti-ticket-sticker map (http://wz.nav.callalin.cn/avoid/stick/view) with the url as its protocol.
 */
public class AvoidStickProtocolHandler implements ActivityStarter.RouteHandler {
    private final WeiZhangApplication application;

    public AvoidStickProtocolHandler(WeiZhangApplication application) {
        this.application = application;
    }

    @Override
    public boolean start(Context context, String url) {
        AntiStickActivity.launch(context == null ? application : context, url);
        return true;
    }
}
