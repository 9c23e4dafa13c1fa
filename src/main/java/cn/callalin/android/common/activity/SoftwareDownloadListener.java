package cn.callalin.android.common.activity;

import android.app.Activity;
import android.view.View;

import cn.callalin.android.common.Ids;
import cn.callalin.android.common.Strings;

/** Download buttons of the recommendation page: open the app's download address. */
class SoftwareDownloadListener implements View.OnClickListener {
    private final Activity activity;

    SoftwareDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int res = v.getId() == Ids.software_download_2 ? Strings.software_download_url_2 : Strings.software_download_url_1;
        CallalinUrls.download(activity, activity.getString(res));
    }
}
