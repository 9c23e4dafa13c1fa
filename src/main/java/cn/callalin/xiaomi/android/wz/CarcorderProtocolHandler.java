package cn.callalin.xiaomi.android.wz;

import android.content.Context;

import cn.callalin.android.core.activity.ActivityStarter;
import android.app.Activity;
import android.content.Intent;

import cn.callalin.android.recorder.video.activity.VideoRecorderActivity;

/**
 * Opens the car recorder (http://wz.nav.callalin.cn/carcorder/view).
 */
public class CarcorderProtocolHandler implements ActivityStarter.RouteHandler {
    private final WeiZhangApplication application;

    public CarcorderProtocolHandler(WeiZhangApplication application) {
        this.application = application;
    }

    @Override
    public boolean start(Context context, String url) {
        Context ctx = context == null ? application : context;
        Intent intent = new Intent(ctx, VideoRecorderActivity.class);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
        return true;
    }
}
