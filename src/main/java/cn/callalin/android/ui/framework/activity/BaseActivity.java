package cn.callalin.android.ui.framework.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.callalin.android.core.config.CallalinActivity;

/**
 * Base of the framework's screens: shows the layout of {@link #getLayoutId()} and swaps
 * fragments into it.
 */
public abstract class BaseActivity extends CallalinActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    /** Layout of the screen; 0 when the screen sets its content itself. */
    protected int getLayoutId() {
        return 0;
    }

    /** Shows the fragment (with the arguments) in place of the screen's content. */
    protected void replaceFragment(Fragment fragment, Bundle bundle, boolean addToBackStack) {
        if (isFinishing()) {
            return;
        }
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /** The fragment last shown with {@link #showFragment}. */
    protected Fragment currentFragment;

    /**
     * Shows the fragment and remembers it as {@link #currentFragment}: in the layout's
     * "fragment_container" view when the screen has one, otherwise as the screen's content.
     */
    protected void showFragment(Fragment fragment) {
        currentFragment = fragment;
        int containerId = getResources().getIdentifier("fragment_container", "id", getPackageName());
        if (containerId != 0 && findViewById(containerId) != null && !isFinishing()) {
            getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        } else {
            replaceFragment(fragment, null, false);
        }
    }

    /** Lets the content view leave room for the system bars, or not. */
    protected void fitsSystemWindow(boolean fits) {
        android.view.View content = findViewById(android.R.id.content);
        if (content instanceof android.view.ViewGroup && ((android.view.ViewGroup) content).getChildCount() > 0) {
            ((android.view.ViewGroup) content).getChildAt(0).setFitsSystemWindows(fits);
        } else if (content != null) {
            content.setFitsSystemWindows(fits);
        }
    }
}
