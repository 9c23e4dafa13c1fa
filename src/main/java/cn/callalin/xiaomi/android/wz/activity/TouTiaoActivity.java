package cn.callalin.xiaomi.android.wz.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.callalin.android.qichetoutiao.lib.home.NewsHomePageFragment;
import cn.callalin.calmetec.activities.CallalinAdActivity;
import cn.callalin.xiaomi.android.wz.utils.WzUtils;

public class TouTiaoActivity extends CallalinAdActivity {
    @Override
    public String getStatName() {
        return "头条";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getApplicationContext());
        // The fragment transaction needs a container id, so the root view is given a generated
        // one.
        root.setId(WzUtils.generateViewId());
        setContentView(root);
        // commitAllowingStateLoss does not throw if state was already saved, but the add may then
        // be lost on restore.
        getSupportFragmentManager().beginTransaction().add(root.getId(),
                NewsHomePageFragment.newInstance(true)).commitAllowingStateLoss();
    }
}
