package cn.callalin.android.sdk.advert.ad;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.RestrictTo;

import advert.support.AdUtils;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * Holds an ad's host (an activity, a framework fragment or a support fragment) so that a usable
 * context can be picked from it.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdContextHolder {

    private Activity activity;
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    private AdLoadCallback2 adListener;

    AdContextHolder(Activity activity, Fragment fragment, android.support.v4.app.Fragment supportFragment) {
        this.activity = activity;
        this.fragment = fragment;
        this.supportFragment = supportFragment;
    }

    /**
     * The activity wins and is used without a liveness check. A fragment's activity is used only
     * if isContextAlive accepts it; the conditions assign context themselves, so the empty
     * branches already hold the result. Otherwise the global CallalinConfig context is used.
     */
    public Context resolveContext() {
        Context context;
        if (activity != null) {
            context = activity;
        } else if (fragment != null && AdUtils.isContextAlive(context = fragment.getActivity())) {
            // do nothing
        } else if (supportFragment != null && AdUtils.isContextAlive(context = supportFragment.getActivity())) {
            // do nothing
        } else {
            context = CallalinConfig.getContext();
        }
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public android.support.v4.app.Fragment getSupportFragment() {
        return supportFragment;
    }

    public void setSupportFragment(android.support.v4.app.Fragment supportFragment) {
        this.supportFragment = supportFragment;
    }

    public void setAdListener(AdLoadCallback2 adListener) {
        this.adListener = adListener;
    }

    public AdLoadCallback2 getAdListener() {
        return adListener;
    }
}
