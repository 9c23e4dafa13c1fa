package cn.callalin.android.saturn.helper;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.callalin.android.core.activity.ActivityRouter;

/** Clicks of the community home's title go to the club list. */
public class SaturnPageHelper {
    private final FragmentActivity activity;

    public SaturnPageHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void onViewClicked(View view) {
        if (activity != null && !activity.isFinishing()) {
            ActivityRouter.navigate("http://saturn.nav.example/club/list");
        }
    }
}
