package cn.callalin.android.saturn.activity;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.saturn.event.SaturnActivityResumeEvent;
import cn.callalin.android.saturn.event.SaturnEventBus;

/** Base of the community pages: tells the community when one comes to the front. */
public abstract class SaturnActivity extends CallalinActivity {
    @Override
    protected void onResume() {
        super.onResume();
        SaturnEventBus.post(new SaturnActivityResumeEvent());
    }
}
