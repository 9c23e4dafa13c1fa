/*
 * Ad-capable activity that uses its own layout and shows an AntiStickFragment on creation; the
 * static launch method is the entry point that builds its Intent.
 */
package cn.callalin.xiaomi.android.wz.sticker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.callalin.calmetec.activities.CallalinAdActivity;
import cn.callalin.xiaomi.android.wz.R;

import stickerpage.AntiStickFragment;

/**
 * 防贴条
 */
public class AntiStickActivity extends CallalinAdActivity {

    public static void launch(Context context, String protocol) {
        Intent intent = new Intent(context, AntiStickActivity.class);
        // A null protocol is stored as an empty string, so the extra is always present for the
        // receiving screen.
        intent.putExtra("protocol", protocol == null ? "" : protocol);
        // Starting an activity from a non-Activity context, such as the application or a service,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getStatName() {
        return "防贴条";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wz__activity_anti_sticker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(new AntiStickFragment());
    }
}
