package cn.callalin.android.common.res;

/** Resource ids of the layout type used by this module's legacy screens (one resource set for all apps). */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int zhinan_detail = cn.callalin.android.common.R.layout.zhinan_detail;
    public static final int zhinan_detail_child = cn.callalin.android.common.R.layout.zhinan_detail_child;
    public static final int zhinan_detail_group = cn.callalin.android.common.R.layout.zhinan_detail_group;
}
