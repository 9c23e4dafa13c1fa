package cn.callalin.android.common.daijia;

/** Resource ids of the id type used by this module's legacy screens (one resource set for all apps). */
public final class DaiJiaIds {
    private DaiJiaIds() {
    }

    public static final int btn_back = cn.callalin.android.common.R.id.btn_back;
    public static final int btn_exit = cn.callalin.android.common.R.id.btn_exit;
    public static final int btn_forward = cn.callalin.android.common.R.id.btn_forward;
    public static final int btn_home = cn.callalin.android.common.R.id.btn_home;
    public static final int btn_refresh = cn.callalin.android.common.R.id.btn_refresh;
    public static final int daijia_top_back = cn.callalin.android.common.R.id.daijia_top_back;
    public static final int webview = cn.callalin.android.common.R.id.webview;
}
