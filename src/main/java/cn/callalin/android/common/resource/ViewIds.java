package cn.callalin.android.common.resource;

/** Resource ids of the id type used by this module's legacy screens (one resource set for all apps). */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int backButton = cn.callalin.android.common.R.id.backButton;
    public static final int carContainer = cn.callalin.android.common.R.id.carContainer;
    public static final int editCarButton = cn.callalin.android.common.R.id.editCarButton;
    public static final int errorText = cn.callalin.android.common.R.id.errorText;
    public static final int prefixListLayout = cn.callalin.android.common.R.id.prefixListLayout;
    public static final int queryButton = cn.callalin.android.common.R.id.queryButton;
    public static final int resultContainer = cn.callalin.android.common.R.id.resultContainer;
    public static final int statusButton = cn.callalin.android.common.R.id.statusButton;
    public static final int weizhang_carcheck = cn.callalin.android.common.R.id.weizhang_carcheck;
    public static final int weizhang_carcolor = cn.callalin.android.common.R.id.weizhang_carcolor;
    public static final int weizhang_carno = cn.callalin.android.common.R.id.weizhang_carno;
    public static final int weizhang_cartype = cn.callalin.android.common.R.id.weizhang_cartype;
    public static final int weizhang_list_allpunish = cn.callalin.android.common.R.id.weizhang_list_allpunish;
    public static final int weizhang_list_allscore = cn.callalin.android.common.R.id.weizhang_list_allscore;
    public static final int weizhang_list_car_detail = cn.callalin.android.common.R.id.weizhang_list_car_detail;
    public static final int weizhang_list_result_txt = cn.callalin.android.common.R.id.weizhang_list_result_txt;
}
