package cn.callalin.android.common.weizhangres;

/** Resource ids of the layout type used by this module's legacy screens (one resource set for all apps). */
public final class Layouts {
    private Layouts() {
    }

    public static final int edit_car = cn.callalin.android.common.R.layout.edit_car;
    public static final int edit_car_number = cn.callalin.android.common.R.layout.edit_car_number;
    public static final int empty_message = cn.callalin.android.common.R.layout.empty_message;
    public static final int jiao_guan_ju_info = cn.callalin.android.common.R.layout.jiao_guan_ju_info;
    public static final int select_car = cn.callalin.android.common.R.layout.select_car;
    public static final int select_car_item = cn.callalin.android.common.R.layout.select_car_item;
}
