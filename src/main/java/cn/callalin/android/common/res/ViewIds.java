package cn.callalin.android.common.res;

/** Resource ids of the id type used by this module's legacy screens (one resource set for all apps). */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int btn_action = cn.callalin.android.common.R.id.btn_action;
    public static final int expandable_list = cn.callalin.android.common.R.id.expandable_list;
    public static final int radio_insures = cn.callalin.android.common.R.id.radio_insures;
    public static final int radio_questions = cn.callalin.android.common.R.id.radio_questions;
    public static final int zhinan_child_content = cn.callalin.android.common.R.id.zhinan_child_content;
    public static final int zhinan_group_title = cn.callalin.android.common.R.id.zhinan_group_title;
}
