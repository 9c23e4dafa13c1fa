package cn.callalin.android.core.config;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.callalin.android.core.utils.CoreLogger;

/**
 * Base of the product's screens: applies the core view annotations and reports the page to the
 * statistics under {@link #getStatName()} while it is in front.
 */
public abstract class CallalinActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = ViewInjector.layoutOf(this, this);
        if (layout != 0) {
            setContentView(layout);
            ViewInjector.bind(this, this, new ViewInjector.Finder() {
                @Override
                public View find(int id) {
                    return findViewById(id);
                }
            });
            ViewInjector.afterViews(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CoreLogger.onPageStart(this, getStatName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        CoreLogger.onPageEnd(this, getStatName());
    }

    /** Name of the page in the statistics. */
    public String getStatName() {
        return getClass().getSimpleName();
    }

    /** Colours the status bar (Android 5.0 and later). */
    public void setStatusBarColor(int color) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(color);
        }
    }
}
