package cn.callalin.kaka.android;

import android.view.View;
import android.widget.Toast;

/** The lookup's answer: a known city is the result; otherwise the user picks by hand. */
final class LocateResultTask implements Runnable {

    private final SelectCity city;
    private final boolean found;
    private final String cityName;

    LocateResultTask(SelectCity city, boolean found, String cityName) {
        this.city = city;
        this.found = found;
        this.cityName = cityName;
    }

    @Override
    public void run() {
        city.progressBar.setVisibility(View.GONE);
        city.locateButton.setVisibility(View.VISIBLE);
        if (found) {
            SelectCity.returnCity(city, cityName);
        } else {
            Toast.makeText(city, "没有找到您所在的城市，请手动选择！", Toast.LENGTH_SHORT).show();
        }
    }
}
