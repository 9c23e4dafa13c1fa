package cn.callalin.android.sdk.advert.egg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RestrictTo;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;

import egg.fragment.LogDetailFragment;

/**
 * 广告日志详情
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdLogDetailActivity extends CallalinActivity {

    /**
     * Most recent ad id given to launch(); each instance reads its own id from its Intent and
     * falls back to this field only when the Intent carries none.
     */
    private static int adId;

    /**
     * Hosts LogDetailFragment in R.id.container for the ad id passed to launch() in the Intent.
     */
    @Override
    protected void onCreate(Bundle onSavedInstance) {
        super.onCreate(onSavedInstance);
        setContentView(R.layout.adsdk__egg_activity_log_detail);
        LogDetailFragment fragment = (LogDetailFragment) LogDetailFragment.instantiate(this, LogDetailFragment.class.getName(), null);
        fragment.setAdId(getIntent().getIntExtra("adId", adId));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public String getStatName() {
        return "广告日志";
    }

    public static void launch(int adId) {
        AdLogDetailActivity.adId = adId;
        Intent i = new Intent(CallalinConfig.getContext(), AdLogDetailActivity.class);
        i.putExtra("adId", adId);
        // The context from CallalinConfig is not an Activity, so NEW_TASK is required.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CallalinConfig.getContext().startActivity(i);
    }
}
