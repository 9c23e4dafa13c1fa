package cn.callalin.xiaomi.android.wz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.callalin.android.core.activity.ActivityStarter;
import cn.callalin.calmetec.ticket.activity.AllCarWzDealActivity;

/**
 * Opens the stored cars' violation handling (http://wz.nav.example/violation-handle/list/view), the
 * home's 违章代办 dial.
 */
public class ViolationHandleProtocolHandler implements ActivityStarter.RouteHandler {
    private final WeiZhangApplication application;

    public ViolationHandleProtocolHandler(WeiZhangApplication application) {
        this.application = application;
    }

    @Override
    public boolean start(Context context, String url) {
        Context ctx = context == null ? application : context;
        Intent intent = new Intent(ctx, AllCarWzDealActivity.class);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
        return true;
    }
}
