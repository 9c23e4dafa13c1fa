package cn.callalin.android.common;

/** Resource ids of the id type used by this module's legacy screens (one resource set for all apps). */
public final class Ids {
    private Ids() {
    }

    public static final int ad_container = cn.callalin.android.common.R.id.ad_container;
    public static final int ad_web_view = cn.callalin.android.common.R.id.ad_web_view;
    public static final int back_button = cn.callalin.android.common.R.id.back_button;
    public static final int bottom_web = cn.callalin.android.common.R.id.bottom_web;
    public static final int btn_action = cn.callalin.android.common.R.id.btn_action;
    public static final int btn_cancel = cn.callalin.android.common.R.id.btn_cancel;
    public static final int car_no_edit = cn.callalin.android.common.R.id.car_no_edit;
    public static final int car_prefix_row = cn.callalin.android.common.R.id.car_prefix_row;
    public static final int car_prefix_text = cn.callalin.android.common.R.id.car_prefix_text;
    public static final int content_layout = cn.callalin.android.common.R.id.content_layout;
    public static final int default_web_view = cn.callalin.android.common.R.id.default_web_view;
    public static final int expired_month_row = cn.callalin.android.common.R.id.expired_month_row;
    public static final int expired_month_text = cn.callalin.android.common.R.id.expired_month_text;
    public static final int feedback_content = cn.callalin.android.common.R.id.feedback_content;
    public static final int feedback_phone = cn.callalin.android.common.R.id.feedback_phone;
    public static final int focus_holder = cn.callalin.android.common.R.id.focus_holder;
    public static final int left_button = cn.callalin.android.common.R.id.left_button;
    public static final int new_car_check = cn.callalin.android.common.R.id.new_car_check;
    public static final int new_car_details = cn.callalin.android.common.R.id.new_car_details;
    public static final int phone_label = cn.callalin.android.common.R.id.phone_label;
    public static final int phone_list = cn.callalin.android.common.R.id.phone_list;
    public static final int phone_number = cn.callalin.android.common.R.id.phone_number;
    public static final int price_edit = cn.callalin.android.common.R.id.price_edit;
    public static final int price_row = cn.callalin.android.common.R.id.price_row;
    public static final int privacy_content = cn.callalin.android.common.R.id.privacy_content;
    public static final int progress_bar = cn.callalin.android.common.R.id.progress_bar;
    public static final int right_button = cn.callalin.android.common.R.id.right_button;
    public static final int select_city_item_name = cn.callalin.android.common.R.id.select_city_item_name;
    public static final int select_city_list = cn.callalin.android.common.R.id.select_city_list;
    public static final int select_city_progress = cn.callalin.android.common.R.id.select_city_progress;
    public static final int select_city_retry = cn.callalin.android.common.R.id.select_city_retry;
    public static final int select_city_selected_city = cn.callalin.android.common.R.id.select_city_selected_city;
    public static final int select_city_title = cn.callalin.android.common.R.id.select_city_title;
    public static final int software_download_1 = cn.callalin.android.common.R.id.software_download_1;
    public static final int software_download_2 = cn.callalin.android.common.R.id.software_download_2;
    public static final int software_feedback = cn.callalin.android.common.R.id.software_feedback;
    public static final int software_more = cn.callalin.android.common.R.id.software_more;
    public static final int software_share_1 = cn.callalin.android.common.R.id.software_share_1;
    public static final int software_share_2 = cn.callalin.android.common.R.id.software_share_2;
    public static final int submit_button = cn.callalin.android.common.R.id.submit_button;
    public static final int title_text = cn.callalin.android.common.R.id.title_text;
    public static final int tool_bar = cn.callalin.android.common.R.id.tool_bar;
    public static final int toolbar_back = cn.callalin.android.common.R.id.toolbar_back;
    public static final int toolbar_close = cn.callalin.android.common.R.id.toolbar_close;
    public static final int toolbar_forward = cn.callalin.android.common.R.id.toolbar_forward;
    public static final int toolbar_home = cn.callalin.android.common.R.id.toolbar_home;
    public static final int toolbar_refresh = cn.callalin.android.common.R.id.toolbar_refresh;
    public static final int up_web = cn.callalin.android.common.R.id.up_web;
    public static final int web_back = cn.callalin.android.common.R.id.web_back;
    public static final int web_forward = cn.callalin.android.common.R.id.web_forward;
    public static final int web_stop_reload = cn.callalin.android.common.R.id.web_stop_reload;
    public static final int web_tool_bar = cn.callalin.android.common.R.id.web_tool_bar;
    public static final int web_view = cn.callalin.android.common.R.id.web_view;
    public static final int web_view_container = cn.callalin.android.common.R.id.web_view_container;
    public static final int wheel_view = cn.callalin.android.common.R.id.wheel_view;
    public static final int year_row = cn.callalin.android.common.R.id.year_row;
    public static final int year_text = cn.callalin.android.common.R.id.year_text;
}
