/*
 * Opens the ad log screen for one log group. launch() stores the group id under a private extra
 * key and starts the activity in a new task. onCreate() reads that id back and hands it to a
 * LogGroupFragment placed in R.id.group.
 */
package cn.callalin.android.sdk.advert.egg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v4.app.Fragment;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;

import egg.fragment.LogGroupFragment;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdLogGroupActivity extends CallalinActivity {
    /**
     * launch() and onCreate() must use this same key, or the group id never reaches the fragment.
     */
    private static final String EXTRA_SELECTED_ID = "__selected_id__";

    @Override
    protected void onCreate(Bundle onSavedInstance) {
        super.onCreate(onSavedInstance);
        setContentView(R.layout.adsdk__egg_activity_log);
        LogGroupFragment fragment = (LogGroupFragment) Fragment.instantiate(this, LogGroupFragment.class.getName());
        // An Intent without this extra, such as one not built by launch(), gives group id 0.
        fragment.setGroupId(getIntent().getIntExtra(EXTRA_SELECTED_ID, 0));
        getSupportFragmentManager().beginTransaction().replace(R.id.group, fragment).commit();
    }

    public static void launch(int groupId) {
        Intent i = new Intent(CallalinConfig.getContext(), AdLogGroupActivity.class);
        i.putExtra(EXTRA_SELECTED_ID, groupId);
        // The context from CallalinConfig is not an Activity, so NEW_TASK is required.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CallalinConfig.getContext().startActivity(i);
    }

    @Override
    public String getStatName() {
        return "广告日志";
    }
}
