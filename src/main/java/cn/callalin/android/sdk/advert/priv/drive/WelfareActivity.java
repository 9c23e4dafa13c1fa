package cn.callalin.android.sdk.advert.priv.drive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.sdk.advert.ad.bbx.WelfareParams;

/**
 * The welfare (benefits) ad page: the ad list page under the title it was opened with.
 */
public class WelfareActivity extends CallalinActivity {
    private static final String EXTRA_PARAMS = "__welfare_params__";

    private String title;

    public static void start(Context context, WelfareParams params) {
        Intent intent = new Intent(context, WelfareActivity.class);
        intent.putExtra(EXTRA_PARAMS, params == null ? new WelfareParams() : params);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adsdk__ad_activity_webview);
        WelfareParams params = (WelfareParams) getIntent().getSerializableExtra(EXTRA_PARAMS);
        title = params == null ? new WelfareParams().getTitle() : params.getTitle();
        setTitle(title);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString(BaseDriveFragment.EXTRA_PAGE_NAME, title);
            Fragment fragment = Fragment.instantiate(this, DriveListFragment.class.getName(), args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
        }
    }

    @Override
    public String getStatName() {
        return title;
    }
}
