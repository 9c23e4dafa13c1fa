package cn.callalin.android.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Asks the user to rate the app: opens its page in the installed app market.
 */
public final class EncourageUtils {

    private EncourageUtils() {
    }

    public static void encourage() {
        Context context = CallalinConfig.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            MainThreadUtils.showToast("没有找到应用市场");
        }
    }
}
