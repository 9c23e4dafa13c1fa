package cn.callalin.mishu.android;

import android.view.View;
import android.widget.Toast;

/** The lookup's answer: a known city is the result. */
final class LocateResultRunnable implements Runnable {

    private final SelectCity activity;
    private final boolean found;
    private final String cityName;

    LocateResultRunnable(SelectCity activity, boolean found, String cityName) {
        this.activity = activity;
        this.found = found;
        this.cityName = cityName;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.GONE);
        activity.confirmButton.setVisibility(View.VISIBLE);
        if (found) {
            activity.finishWithResult(cityName);
        } else if (cityName != null) {
            Toast.makeText(activity, "暂不支持您所在的城市：" + cityName, Toast.LENGTH_SHORT).show();
        }
    }
}
