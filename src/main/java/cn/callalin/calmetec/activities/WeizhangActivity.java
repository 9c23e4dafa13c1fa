/*
 * Abstract base for pages with a title bar and a fragment container. Each subclass supplies
 * getTitleText, which sets the title view and also serves as the stat name. On every resume a
 * delayed interstitial is shown unless shouldReportPage returns false. Fragments are swapped into
 * the container through replaceFragment.
 */
package cn.callalin.calmetec.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.callalin.android.core.utils.ActivityUtils;
import cn.callalin.android.ui.framework.activity.BaseActivity;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.views.TitleView;

import app.calmetec.promo.AdvertDisplay;

public abstract class WeizhangActivity extends BaseActivity {
    protected TitleView titleView;
    protected View rootView;

    /**
     * Subclasses return false to skip the interstitial in onResume.
     */
    protected boolean shouldReportPage() {
        return true;
    }

    @Override
    public String getStatName() {
        return getTitleText();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (shouldReportPage()) {
            AdvertDisplay.showDelayedInterstitial(this);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.calmetec__activity_weizhang;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = (TitleView) findViewById(R.id.calmetec__title);
        titleView.setTitle(getTitleText());
        rootView = findViewById(R.id.root_view);
    }

    protected abstract String getTitleText();

    @Override
    protected void replaceFragment(Fragment fragment, Bundle bundle, boolean addToBackStack) {
        // The replace is skipped while the activity is finishing. commitAllowingStateLoss lets it
        // go through even after state is saved, but such a change can be lost on restore.
        if (!this.isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // With a null bundle the fragment keeps whatever arguments it already has.
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            transaction.replace(R.id.calmetec__container, fragment);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.beforeBackPressed(this);
        super.onBackPressed();
    }
}
