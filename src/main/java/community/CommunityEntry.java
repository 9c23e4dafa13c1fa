package community;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.callalin.android.saturn.fragment.HomeFragment;

/**
 * Entry into the community (saturn) module for a host app's tab.
 */
public class CommunityEntry {
    private static final CommunityEntry INSTANCE = new CommunityEntry();

    public static CommunityEntry getInstance() {
        return INSTANCE;
    }

    private CommunityEntry() {
    }

    /**
     * The community home as a tab: no back button in its title bar.
     */
    public Fragment createHomeFragment(Context context) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putBoolean("__back_visible__", false);
        fragment.setArguments(args);
        return fragment;
    }
}
