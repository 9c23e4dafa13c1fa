package cn.callalin.android.common.resource;

/** Resource ids of the drawable type used by this module's legacy screens (one resource set for all apps). */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int cellBottomLeft = cn.callalin.android.common.R.drawable.cell_bottom_left;
    public static final int cellBottomRight = cn.callalin.android.common.R.drawable.cell_bottom_right;
    public static final int cellNormal = cn.callalin.android.common.R.drawable.cell_normal;
    public static final int cellTopLeft = cn.callalin.android.common.R.drawable.cell_top_left;
    public static final int cellTopRight = cn.callalin.android.common.R.drawable.cell_top_right;
}
