package cn.callalin.android.common.weizhangres;

/** Resource ids of the drawable type used by this module's legacy screens (one resource set for all apps). */
public final class Drawables {
    private Drawables() {
    }

    public static final int default_car_icon = cn.callalin.android.common.R.drawable.default_car_icon;
}
