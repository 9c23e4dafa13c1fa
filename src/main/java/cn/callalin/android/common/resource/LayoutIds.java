package cn.callalin.android.common.resource;

/** Resource ids of the layout type used by this module's legacy screens (one resource set for all apps). */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int selectCarNumberPrefix = cn.callalin.android.common.R.layout.select_car_number_prefix;
    public static final int weizhangEmpty = cn.callalin.android.common.R.layout.weizhang_empty;
    public static final int weizhangError = cn.callalin.android.common.R.layout.weizhang_error;
    public static final int weizhangItem = cn.callalin.android.common.R.layout.weizhang_item;
    public static final int weizhangList = cn.callalin.android.common.R.layout.common_weizhang_list;
}
