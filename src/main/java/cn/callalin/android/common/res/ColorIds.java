package cn.callalin.android.common.res;

/** Resource ids of the color type used by this module's legacy screens (one resource set for all apps). */
public final class ColorIds {
    private ColorIds() {
    }

    public static final int tab_text_checked = cn.callalin.android.common.R.color.tab_text_checked;
}
