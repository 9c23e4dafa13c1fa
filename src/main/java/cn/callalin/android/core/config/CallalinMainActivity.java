package cn.callalin.android.core.config;

/**
 * Base of an app's main (home) screen.
 */
public abstract class CallalinMainActivity extends CallalinActivity {
}
