package cn.callalin.android.common;

/** Resource ids of the layout type used by this module's legacy screens (one resource set for all apps). */
public final class Layouts {
    private Layouts() {
    }

    public static final int base_activity = cn.callalin.android.common.R.layout.base_activity;
    public static final int call_phone_dialog = cn.callalin.android.common.R.layout.call_phone_dialog;
    public static final int call_phone_item = cn.callalin.android.common.R.layout.call_phone_item;
    public static final int chexian_step1 = cn.callalin.android.common.R.layout.chexian_step1;
    public static final int feedback = cn.callalin.android.common.R.layout.feedback;
    public static final int html5_web_view = cn.callalin.android.common.R.layout.html5_web_view;
    public static final int my_web_view = cn.callalin.android.common.R.layout.my_web_view;
    public static final int privacy = cn.callalin.android.common.R.layout.privacy;
    public static final int select_city = cn.callalin.android.common.R.layout.select_city;
    public static final int select_city_item = cn.callalin.android.common.R.layout.select_city_item;
    public static final int software_recommend = cn.callalin.android.common.R.layout.software_recommend;
    public static final int wheel_dialog = cn.callalin.android.common.R.layout.wheel_dialog;
}
