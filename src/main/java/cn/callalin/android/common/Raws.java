package cn.callalin.android.common;

/** Resource ids of the raw type used by this module's legacy screens (one resource set for all apps). */
public final class Raws {
    private Raws() {
    }

    public static final int click = cn.callalin.android.common.R.raw.click;
}
