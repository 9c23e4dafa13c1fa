package cn.callalin.android.common.weizhangres;

/** Resource ids of the id type used by this module's legacy screens (one resource set for all apps). */
public final class Ids {
    private Ids() {
    }

    public static final int car_brand_text = cn.callalin.android.common.R.id.car_brand_text;
    public static final int car_description_text = cn.callalin.android.common.R.id.car_description_text;
    public static final int car_image = cn.callalin.android.common.R.id.car_image;
    public static final int car_item_icon = cn.callalin.android.common.R.id.car_item_icon;
    public static final int car_item_name = cn.callalin.android.common.R.id.car_item_name;
    public static final int car_list = cn.callalin.android.common.R.id.car_list;
    public static final int car_number_edit = cn.callalin.android.common.R.id.car_number_edit;
    public static final int car_number_prefix = cn.callalin.android.common.R.id.car_number_prefix;
    public static final int car_number_row = cn.callalin.android.common.R.id.car_number_row;
    public static final int car_number_text = cn.callalin.android.common.R.id.car_number_text;
    public static final int car_type_row = cn.callalin.android.common.R.id.car_type_row;
    public static final int edit_car_title = cn.callalin.android.common.R.id.edit_car_title;
    public static final int empty_message_text = cn.callalin.android.common.R.id.empty_message_text;
    public static final int jiao_guan_ju_container = cn.callalin.android.common.R.id.jiao_guan_ju_container;
    public static final int jiao_guan_ju_message = cn.callalin.android.common.R.id.jiao_guan_ju_message;
    public static final int jiao_guan_ju_row = cn.callalin.android.common.R.id.jiao_guan_ju_row;
    public static final int jiao_guan_ju_text = cn.callalin.android.common.R.id.jiao_guan_ju_text;
    public static final int param_container = cn.callalin.android.common.R.id.param_container;
    public static final int select_car_title = cn.callalin.android.common.R.id.select_car_title;
    public static final int title_left_button = cn.callalin.android.common.R.id.title_left_button;
    public static final int title_right_button = cn.callalin.android.common.R.id.title_right_button;
}
