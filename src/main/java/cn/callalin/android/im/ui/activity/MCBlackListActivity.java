/*
 * Hosts the black-list screen. Once views are bound, it puts a new MCBlackListFragment into
 * R.id.container. Both the on-screen back button and the system back key close the activity
 * through MiscUtils.finishActivity instead of the default back handling.
 */
package cn.callalin.android.im.ui.activity;

import android.view.View;

import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.Click;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.im.R;

@ContentView(resName = "mcim__activity_black_list")
public class MCBlackListActivity extends CallalinActivity {

    @Override
    public String getStatName() {
        return "黑名单";
    }

    @AfterViews
    public void afterViews() {
        MCBlackListFragment fragment = new MCBlackListFragment();
        // Uses replace rather than add, so whatever fragment already sits in the container is
        // swapped out and only one list is shown.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Click(resName = "btn_back")
    public void onClicked(View view) {
        if (view.getId() == R.id.btn_back) {
            MiscUtils.finishActivity(this);
        }
    }

    @Override
    public void onBackPressed() {
        MiscUtils.finishActivity(this);
    }
}
