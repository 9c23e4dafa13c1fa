package cn.callalin.android.common.daijia;

/** Resource ids of the layout type used by this module's legacy screens (one resource set for all apps). */
public final class DaiJiaLayouts {
    private DaiJiaLayouts() {
    }

    public static final int daijia_main = cn.callalin.android.common.R.layout.daijia_main;
}
