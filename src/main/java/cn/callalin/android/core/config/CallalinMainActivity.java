package cn.callalin.android.core.config;

/**
 * Base of an app's main (home) screen.
 */
public abstract class CallalinMainActivity extends CallalinActivity {

    /**
     * Whether the content view is laid out inside the system bars (true) or under them (false).
     */
    public void setFitsSystemWindow(boolean fits) {
        android.view.ViewGroup content = (android.view.ViewGroup) findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fits);
            content.getChildAt(0).requestApplyInsets();
        }
    }
}
