package cn.callalin.mishu.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.callalin.mishu.android.Main;
import cn.callalin.mishu.android.SelectCity;
import cn.callalin.mishu.android.data.MyApplication;
import cn.callalin.mishu.android.util.AppUtils;

/** What the five main pages share: opening screens, the city picker, plain rows. */
final class PageSupport {

    private PageSupport() {
    }

    /** Opens a screen from a page (through the main screen when it is up). */
    static void open(Context context, Class<?> target, Intent extras) {
        Intent intent = extras == null ? new Intent() : extras;
        Activity host = Main.instance;
        if (host != null) {
            intent.setClass(host, target);
            host.startActivity(intent);
        } else {
            intent.setClass(context, target);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Opens the city picker for the main screen's request code. */
    static void pickCity(int requestCode) {
        Activity host = Main.instance;
        if (host != null) {
            Intent intent = new Intent(host, SelectCity.class);
            intent.putExtra("__city_data_type__", 1);
            intent.putExtra("__selected_key__", MyApplication.getInstance().getAppManager().getCity());
            intent.putExtra("__title__", "请选择城市");
            host.startActivityForResult(intent, requestCode);
        }
    }

    static TextView text(Context context, CharSequence text, float sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setPadding(AppUtils.dipToPx(12), AppUtils.dipToPx(10), AppUtils.dipToPx(12), AppUtils.dipToPx(10));
        return tv;
    }

    static TextView row(Context context, CharSequence label, View.OnClickListener listener) {
        TextView tv = text(context, label, 16, 0xFF333333);
        tv.setBackgroundColor(0xFFFFFFFF);
        tv.setOnClickListener(listener);
        return tv;
    }
}
