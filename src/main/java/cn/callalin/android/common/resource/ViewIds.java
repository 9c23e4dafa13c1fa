package cn.callalin.android.common.resource;

/** Resource ids of the id type used by this module's legacy screens (one resource set for all apps). */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int backButton = cn.callalin.android.common.R.id.back_button;
    public static final int carContainer = cn.callalin.android.common.R.id.car_container;
    public static final int editCarButton = cn.callalin.android.common.R.id.edit_car_button;
    public static final int errorText = cn.callalin.android.common.R.id.error_text;
    public static final int prefixListLayout = cn.callalin.android.common.R.id.prefix_list_layout;
    public static final int queryButton = cn.callalin.android.common.R.id.query_button;
    public static final int resultContainer = cn.callalin.android.common.R.id.result_container;
    public static final int statusButton = cn.callalin.android.common.R.id.status_button;
    public static final int weizhang_carcheck = cn.callalin.android.common.R.id.weizhang_carcheck;
    public static final int weizhang_carcolor = cn.callalin.android.common.R.id.weizhang_carcolor;
    public static final int weizhang_carno = cn.callalin.android.common.R.id.weizhang_carno;
    public static final int weizhang_cartype = cn.callalin.android.common.R.id.weizhang_cartype;
    public static final int weizhang_item_place = cn.callalin.android.common.R.id.weizhang_item_place;
    public static final int weizhang_item_punish = cn.callalin.android.common.R.id.weizhang_item_punish;
    public static final int weizhang_item_reason = cn.callalin.android.common.R.id.weizhang_item_reason;
    public static final int weizhang_item_score = cn.callalin.android.common.R.id.weizhang_item_score;
    public static final int weizhang_item_time = cn.callalin.android.common.R.id.weizhang_item_time;
    public static final int weizhang_list_allpunish = cn.callalin.android.common.R.id.weizhang_list_allpunish;
    public static final int weizhang_list_allscore = cn.callalin.android.common.R.id.weizhang_list_allscore;
    public static final int weizhang_list_car_detail = cn.callalin.android.common.R.id.weizhang_list_car_detail;
    public static final int weizhang_list_result_txt = cn.callalin.android.common.R.id.weizhang_list_result_txt;
}
