package cn.callalin.android.common;

/** Resource ids of the drawable type used by this module's legacy screens (one resource set for all apps). */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int number_cell_background = cn.callalin.android.common.R.drawable.number_cell_background;
    public static final int number_cell_overlay = cn.callalin.android.common.R.drawable.number_cell_overlay;
    public static final int number_view_background = cn.callalin.android.common.R.drawable.number_view_background;
}
