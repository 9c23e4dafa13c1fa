/*
 * Shows the ad id mapping screen. launch() starts this activity in a new task from the SDK's
 * configured context, and onCreate() inflates the layout and puts a new IdMappingFragment into
 * R.id.container. The Intent carries no extras, so the fragment starts with no arguments.
 */
package cn.callalin.android.sdk.advert.egg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RestrictTo;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;

import egg.fragment.IdMappingFragment;

/**
 * AdId映射信息
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdIdMappingActivity extends CallalinActivity {

    @Override
    protected void onCreate(Bundle onSavedInstance) {
        super.onCreate(onSavedInstance);
        setContentView(R.layout.adsdk__egg_activity_id_mapping);
        IdMappingFragment fragment = (IdMappingFragment) IdMappingFragment.instantiate(this, IdMappingFragment.class.getName(), null);
        // This runs on every onCreate, including after a restore, so the container always ends up
        // holding a freshly created fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public String getStatName() {
        return "广告id映射";
    }

    /**
     * Takes no parameters. NEW_TASK is needed because the context from CallalinConfig is not an
     * Activity.
     */
    public static void launch() {
        Intent i = new Intent(CallalinConfig.getContext(), AdIdMappingActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CallalinConfig.getContext().startActivity(i);
    }
}
