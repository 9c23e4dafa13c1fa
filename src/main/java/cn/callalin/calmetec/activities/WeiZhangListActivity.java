/*
 * Hosts the violation list for one car, given by the car_no and car_type extras. It forwards new
 * intents and successful activity results to the list fragment and its child pages. Back presses
 * first try to show an advert that was preloaded in the background. The system back happens only
 * when no advert is shown.
 */
package cn.callalin.calmetec.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.ui.framework.activity.BaseActivity;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.utils.CalmetecUtils;

import calmetec.weizhang.ui.CarFriendSaturnFragment;
import calmetec.weizhang.ui.WeiZhangInfoFragment;
import calmetec.weizhang.ui.WeiZhangListFragment;

import app.calmetec.promo.BackDialogManager;

public class WeiZhangListActivity extends BaseActivity {
    /**
     * FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, since starting an
     * activity from a non-Activity context needs a task. Both values go into a Bundle under car_no
     * and car_type.
     */
    public static void start(Context context, String carNo, String type) {
        Intent intent = new Intent(context, WeiZhangListActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putString("car_no", carNo);
        bundle.putString("car_type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            String carNo = intent.getExtras().getString("car_no");
            String carType = intent.getExtras().getString("car_type");
            // A second start while this activity is reused updates the car on the existing list
            // fragment instead of creating a new one.
            if (currentFragment instanceof WeiZhangListFragment) {
                ((WeiZhangListFragment) currentFragment).setCarNoAndType(carNo, carType);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK results are passed on. The deal page and the owners page each get the
            // same request code and data, but only when the list fragment currently holds them.
            WeiZhangInfoFragment fragment = ((WeiZhangListFragment) currentFragment).getDealFragment();
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }

            CarFriendSaturnFragment carFriendSaturnFragment = ((WeiZhangListFragment) currentFragment).getOwnersFragment();
            if (carFriendSaturnFragment != null) {
                carFriendSaturnFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment receives the launching intent's extras as its arguments, so the car_no and
        // car_type set by start reach it.
        currentFragment = (WeiZhangListFragment) Fragment.instantiate(this, WeiZhangListFragment.class.getName(), getIntent().getExtras());
        showFragment(currentFragment);

        setStatusBarColor(getResources().getColor(R.color.wz__special_title_bar_color));

        initHelper();
        fitsSystemWindow(true);
    }

    private void initHelper() {
        // pageHelper must exist before onBackPressed can run. The advert preload runs through
        // CallalinConfig.execute, so it stays off the creating call.
        pageHelper = new BackDialogManager();
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                pageHelper.preloadAdvert();
            }
        });
    }

    @Override
    public String getStatName() {
        return "违章列表页";
    }

    private BackDialogManager pageHelper;

    @Override
    public void onBackPressed() {
        // If the advert is shown, the back press is used up and the activity stays open. Otherwise
        // normal back runs and the back click is recorded.
        if (!pageHelper.tryShowAdvert(this)) {
            super.onBackPressed();
            CalmetecUtils.ViolationList.clickBack();
        }
    }
}
