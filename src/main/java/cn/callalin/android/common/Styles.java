package cn.callalin.android.common;

/** Resource ids of the style type used by this module's legacy screens (one resource set for all apps). */
public final class Styles {
    private Styles() {
    }

    public static final int dialog = cn.callalin.android.common.R.style.dialog;
}
