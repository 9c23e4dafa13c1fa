package cn.callalin.calmetec.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.xiaomi.android.wz.R;

import app.calmetec.promo.AdvertDisplay;

/**
 * 每次回到页面时尝试展示插屏广告的页面基类
 * <p>
 * A screen may name its layout in {@link #getLayoutId()}; a fragment it shows goes into the
 * layout's fragment_container, or fills the screen when there is none.
 */
public abstract class CallalinAdActivity extends CallalinActivity {

    /**
     * Layout set in onCreate; 0 when the screen sets its own content.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdvertDisplay.showDelayedInterstitial(this);
    }

    protected void showFragment(Fragment fragment) {
        replaceFragment(fragment);
    }

    protected void replaceFragment(Fragment fragment) {
        View container = findViewById(R.id.fragment_container);
        int containerId = container != null ? R.id.fragment_container : android.R.id.content;
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
