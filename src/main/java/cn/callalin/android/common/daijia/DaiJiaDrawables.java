package cn.callalin.android.common.daijia;

/** Resource ids of the drawable type used by this module's legacy screens (one resource set for all apps). */
public final class DaiJiaDrawables {
    private DaiJiaDrawables() {
    }

    public static final int back_disabled = cn.callalin.android.common.R.drawable.back_disabled;
    public static final int back_enabled = cn.callalin.android.common.R.drawable.back_enabled;
    public static final int forward_disabled = cn.callalin.android.common.R.drawable.forward_disabled;
    public static final int forward_enabled = cn.callalin.android.common.R.drawable.forward_enabled;
    public static final int refresh_disabled = cn.callalin.android.common.R.drawable.refresh_disabled;
    public static final int refresh_enabled = cn.callalin.android.common.R.drawable.refresh_enabled;
}
