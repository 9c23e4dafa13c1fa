/*
 * Lists city names for the user to pick and hands the chosen key back to the caller under the
 * "__select_city_result__" extra. At level 1 the names come from the CitySet parcelables in the
 * intent, which are kept in cityList for lookups; at other levels a plain string list is shown.
 * Listener classes reach private state through the static helpers. Locating starts from
 * startLocating, which shows progress and starts a LocateThread; locate does a blocking lookup and
 * reports back through the handler.
 */
package cn.callalin.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.callalin.android.common.Ids;
import cn.callalin.android.common.Layouts;
import cn.callalin.android.common.config.LocationUtils;
import cn.callalin.android.common.data.CitySet;
import cn.callalin.android.common.util.FileUtils;
import cn.callalin.android.common.util.HttpUtils;
import cn.callalin.android.common.util.NetUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Select City Activity
 * 
 */
public class SelectCity extends Activity {

    private String selectedKey;

    private Handler handler = new Handler();

    /**
     * Posting through the handler defers UI work to the handler's thread. Nothing is posted once
     * the activity is finishing.
     */
    private void runOnUiIfAlive(Runnable runnable) {
        if (!isFinishing())
            handler.post(runnable);
    }

    /**
     * setResult must precede finish so that the caller receives the key.
     */
    private void finishWithResult(String key) {
        Intent intent = new Intent();
        intent.putExtra("__select_city_result__", key);
        setResult(RESULT_OK, intent);
        finish();
    }

    static void returnResult(SelectCity city, String key) {
        city.finishWithResult(key);
    }

    /**
     * Scans cityList in order and returns the first set whose name matches by NetUtils.isEqual, or
     * null when none does.
     */
    static CitySet findCitySet(SelectCity city, String name) {
        Iterator iterator = city.cityList.iterator();
        while (iterator.hasNext()) {
            CitySet set = (CitySet) iterator.next();
            if (NetUtils.isEqual(name, set.getName())) {
                return set;
            }
        }
        return null;
    }

    /**
     * Hides retry and shows progress before the thread starts, so the UI shows the pending lookup.
     */
    static void startLocating(SelectCity city) {
        city.retryButton.setVisibility(View.GONE);
        city.progressBar.setVisibility(View.VISIBLE);
        new LocateThread(city).start();
    }

    // Resolves the current city from the device location and reports whether it is a known one
    static void locate(SelectCity city) {
        String cityName;
        try {
            // With no location, the request drops the coordinates and uses the bare address.
            Location location = LocationUtils.getLocation(1000L);
            // MessageFormat renders each Double with the default locale's number format, so
            // 31.230416 becomes 31.23, with at most three fraction digits.
            cityName = HttpUtils.httpGet(location != null
                    ? MessageFormat.format("http://api.example/ip.ashx?lat={0}&lng={1}",
                    Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()))
                    : "http://api.example/ip.ashx");
        } catch (Exception e) {
            e.printStackTrace();
            // The error runnable is posted, then matching still runs with a null name and a result
            // runnable is posted too.
            city.runOnUiIfAlive(new LocateErrorRunnable(city, e));
            cityName = null;
        }
        boolean found = false;
        // A name counts as found when it equals a set's name or is in that set's city list; the
        // first hit ends the scan.
        for (Iterator iterator = FileUtils.loadCitySets().iterator(); iterator.hasNext();) {
            CitySet set = (CitySet) iterator.next();
            if (NetUtils.isEqual(cityName, set.getName())) {
                found = true;
                break;
            }
            List names = set.getCities();
            if (NetUtils.isNotEmpty(names) && names.contains(cityName)) {
                found = true;
                break;
            }
        }
        if (!city.isFinishing()) {
            city.runOnUiIfAlive(new LocateResultRunnable(city, found, cityName));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1244 is forwarded. Its key is returned
        // unchanged and this screen finishes as well.
        if (resultCode == RESULT_OK && requestCode == 1244) {
            finishWithResult(data.getStringExtra("__select_city_result__"));
        }
    }

    ArrayList cityNames = new ArrayList();
    List cityList;
    int selectedLevel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.select_city);

        // transfer data
        Intent intent = getIntent();
        selectedKey = intent.getStringExtra("__selected_key__");
        // The level defaults to 1 when the extra is absent, which selects the CitySet branch
        // below.
        selectedLevel = intent.getIntExtra("__selected_level_", 1);
        String title = intent.getStringExtra("__title__");

        // Set title
        if (!NetUtils.isEmpty(title)) {
            TextView titleView = (TextView) findViewById(Ids.select_city_title);
            titleView.setText(title);
        }

        // A missing key becomes a single space, so selectedKey is never null after this point.
        if (selectedKey == null)
            selectedKey = " ";

        if (selectedLevel == 1) {
            cityList = getIntent().getParcelableArrayListExtra("__data_list__");
            for (Iterator iterator = cityList.iterator(); iterator.hasNext();) {
                CitySet city = (CitySet) iterator.next();
                cityNames.add(city.getName());
            }
        } else {
            cityNames = intent.getStringArrayListExtra("__city_list__");
        }

        ListView list = (ListView) findViewById(Ids.select_city_list);
        list.setDividerHeight(0);
        list.setFocusable(false);
        findViewById(Ids.select_city_selected_city).setVisibility(View.GONE);

        CityListAdapter adapter = new CityListAdapter(this, this, cityNames);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new CityItemClickListener(this));

        Button backButton = (Button) findViewById(Ids.back_button);
        backButton.setOnClickListener(new SelectCityBackClickListener(this));

        // progressBar and retryButton are assigned only here, so startLocating must not run before
        // onCreate completes.
        progressBar = (ProgressBar) findViewById(Ids.select_city_progress);

        retryButton = (Button) findViewById(Ids.select_city_retry);
        retryButton.setOnClickListener(new RetryClickListener(this));
    }

    ProgressBar progressBar;
    Button retryButton;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
