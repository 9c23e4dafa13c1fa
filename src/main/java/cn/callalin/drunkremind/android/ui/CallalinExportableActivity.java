package cn.callalin.drunkremind.android.ui;

import cn.callalin.android.core.config.CallalinActivity;

/**
 * A used-car screen that other apps and routes may open directly (exported in the manifest).
 */
public abstract class CallalinExportableActivity extends CallalinActivity {
}
