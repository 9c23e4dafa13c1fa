package cn.callalin.calmetec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 启动页面；非 Activity 的 context 加上 NEW_TASK 标志
 */
public final class ActivityStarter {

    private ActivityStarter() {
    }

    public static void start(Context context, Class<? extends Activity> activityClass) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 带一个布尔参数启动
     */
    public static void start(Context context, Class<? extends Activity> activityClass, String key, boolean value) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(key, value);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
