package cn.callalin.android.common.activity;

import android.app.Activity;
import android.view.View;

import cn.callalin.android.common.Strings;

/** "More" button of the recommendation page: opens the list of the maker's apps. */
class SoftwareMoreListener implements View.OnClickListener {
    private final Activity activity;

    SoftwareMoreListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CallalinUrls.download(activity, activity.getString(Strings.software_more_url));
    }
}
