package cn.callalin.drunkremind.android.lib.detail;

import android.view.View;

/**
 * A click listener that ignores taps coming within 500 ms of the last handled one, so a dialog
 * action cannot run twice.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClick < MIN_INTERVAL_MS) {
            return;
        }
        lastClick = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
