/*
 * Hosts a NewsHomePageFragment, created with true, inside a FrameLayout built in code. The
 * container's generated id is written to the saved state so a recreated activity reuses it. The
 * fragment is added only on a fresh start; after recreation, the restored fragment returns to the
 * container with the same id.
 */
package cn.callalin.xiaomi.android.wz.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.callalin.android.qichetoutiao.lib.home.NewsHomePageFragment;
import cn.callalin.calmetec.activities.CallalinAdActivity;
import cn.callalin.xiaomi.android.wz.utils.WzUtils;

public class TouTiaoActivity extends CallalinAdActivity {
    private static final String STATE_ROOT_ID = "toutiao_root_id";

    private int rootId;

    @Override
    public String getStatName() {
        return "头条";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getApplicationContext());
        // The fragment transaction needs a container id, so the root view is given a generated
        // one, kept across a recreation for the restored fragment.
        rootId = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_ROOT_ID, android.view.View.NO_ID)
                : android.view.View.NO_ID;
        if (rootId == android.view.View.NO_ID) {
            rootId = WzUtils.generateViewId();
        }
        root.setId(rootId);
        setContentView(root);
        // On recreation the fragment manager restores the earlier fragment itself, so adding here
        // again would put a second one in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(root.getId(),
                    NewsHomePageFragment.newInstance(true)).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in the next onCreate so the restored fragment finds a container with this id.
        outState.putInt(STATE_ROOT_ID, rootId);
    }
}
