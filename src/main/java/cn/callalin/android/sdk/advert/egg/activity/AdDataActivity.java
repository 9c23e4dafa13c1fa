package cn.callalin.android.sdk.advert.egg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RestrictTo;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;

import egg.fragment.AdDataFragment;
import egg.fragment.LogDetailFragment;

/**
 * 广告数据信息
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdDataActivity extends CallalinActivity {

    /**
     * Ad id of the most recent launch() call; onCreate() reads the id from its own Intent and
     * uses this field only when the Intent carries none.
     */
    private static int adId;

    /**
     * Hosts AdDataFragment in R.id.container for the ad id that launch() put in the Intent.
     */
    @Override
    protected void onCreate(Bundle onSavedInstance) {
        super.onCreate(onSavedInstance);
        setContentView(R.layout.adsdk__egg_activity_data);
        AdDataFragment fragment = (AdDataFragment) LogDetailFragment.instantiate(this, AdDataFragment.class.getName(), null);
        fragment.setAdId(getIntent().getIntExtra("adId", adId));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public String getStatName() {
        return "广告日志";
    }

    public static void launch(int adId) {
        AdDataActivity.adId = adId;
        Intent i = new Intent(CallalinConfig.getContext(), AdDataActivity.class);
        i.putExtra("adId", adId);
        // The context from CallalinConfig is not an Activity, so starting an activity from it
        // requires NEW_TASK.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CallalinConfig.getContext().startActivity(i);
    }
}
