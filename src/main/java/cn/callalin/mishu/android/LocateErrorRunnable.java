package cn.callalin.mishu.android;

import android.view.View;
import android.widget.Toast;

/** The lookup failed. */
final class LocateErrorRunnable implements Runnable {

    private final SelectCity activity;
    private final Exception error;

    LocateErrorRunnable(SelectCity activity, Exception error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.GONE);
        activity.confirmButton.setVisibility(View.VISIBLE);
        Toast.makeText(activity, "定位失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
