package cn.callalin.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.callalin.android.common.Ids;
import cn.callalin.android.common.Strings;

/** Share buttons of the recommendation page: send the app's text through the system chooser. */
class SoftwareShareListener implements View.OnClickListener {
    private final Activity activity;

    SoftwareShareListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int res = v.getId() == Ids.software_share_2 ? Strings.software_share_text_2 : Strings.software_share_text_1;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(res));
        try {
            activity.startActivity(Intent.createChooser(intent, "分享"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
