package cn.callalin.kaka.android;

import android.view.View;
import android.widget.Toast;

/** The lookup failed: say so and bring the locate button back. */
final class LocateErrorTask implements Runnable {

    private final SelectCity city;
    private final Exception error;

    LocateErrorTask(SelectCity city, Exception error) {
        this.city = city;
        this.error = error;
    }

    @Override
    public void run() {
        city.progressBar.setVisibility(View.GONE);
        city.locateButton.setVisibility(View.VISIBLE);
        Toast.makeText(city, "定位失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
