package cn.callalin.android.core.callphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CoreLogger;

/**
 * Places the app's phone calls: opens the dialer with the number, at once or after the user
 * confirms.
 */
public class PhoneCallManager {

    private static final PhoneCallManager INSTANCE = new PhoneCallManager();

    private PhoneCallManager() {
    }

    public static PhoneCallManager getInstance() {
        return INSTANCE;
    }

    public void call(final PhoneCallRequest request) {
        if (request == null || TextUtils.isEmpty(request.getPhone())) {
            return;
        }
        Activity activity = CallalinConfig.getCurrentActivity();
        if (request.isTryCallFirst() || activity == null || activity.isFinishing()) {
            dial(activity != null ? activity : CallalinConfig.getContext(), request);
            return;
        }
        final Activity host = activity;
        new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(request.getTitle()) ? "拨打电话" : request.getTitle())
                .setMessage(request.getPhone())
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dial(host, request);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void dial(Context context, PhoneCallRequest request) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + request.getPhone()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (!TextUtils.isEmpty(request.getGroup()) || !TextUtils.isEmpty(request.getLabel())) {
            CoreLogger.onEvent(request.getGroup(), "拨打电话-" + request.getLabel());
        }
    }
}
