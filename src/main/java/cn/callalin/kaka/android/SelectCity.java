/*
 * City picker with two modes chosen by "__selected_level_". Level 1 receives a CitySet list and
 * shows nine hot cities read from an asset. Other levels receive a plain name list, and level 2
 * also hides the hot panel. The chosen name goes back as "__select_city_result__", and a nested
 * picker's result under request 1244 is passed on the same way. The static helpers let the
 * separate listener and task classes reach private state. locateCity runs on LocateThread and
 * hands its outcome to the UI thread through postToUi.
 */
package cn.callalin.kaka.android;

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

import cn.callalin.android.common.config.LocationHelper;
import cn.callalin.android.common.data.CitySet;
import cn.callalin.android.common.util.DataHelper;
import cn.callalin.android.common.util.HttpUtils;
import cn.callalin.android.common.util.NetUtils;
import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.helper.RestrictionHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectCity extends Activity {

    List cities;
    List hotCities;
    ArrayList cityNames = new ArrayList();
    Handler handler = new Handler();
    int level;
    boolean showCurrentCity;
    TextView locateButton;
    ProgressBar progressBar;
    private String selectedKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_city);

        final Intent intent = getIntent();
        selectedKey = intent.getStringExtra("__selected_key__");
        // The level defaults to 1, and showing the current city defaults to true.
        level = intent.getIntExtra("__selected_level_", 1);
        showCurrentCity = intent.getBooleanExtra("_showCurrent_city", true);

        final String title = intent.getStringExtra("__title__");
        if (!NetUtils.isBlank(title)) {
            TextView titleTextView = (TextView) this.findViewById(R.id.top_title);
            titleTextView.setText(title);
        }

        // A missing key becomes a single space, so later code never sees null.
        if (selectedKey == null) {
            selectedKey = " ";
        }

        if (level == 1) {
            cities = getIntent().getParcelableArrayListExtra("__data_list__");
            hotCities = DataHelper.parseList(DataHelper.readAsset("hot_citys.txt"));
            // The cast is unchecked: "__data_list__" must hold CitySet objects, or this loop
            // throws ClassCastException.
            for (CitySet cn : (List<CitySet>) cities) {
                cityNames.add(cn.getName());
            }
        } else {
            // The names list is replaced by the caller's list, and cities stays unset in this
            // mode.
            cityNames = intent.getStringArrayListExtra("__city_list__");
        }

        if (level == 2) {
            this.findViewById(R.id.city_item_hot_label).setVisibility(View.GONE);
            this.findViewById(R.id.select_city_hot_panel).setVisibility(View.GONE);
        }

        if (!showCurrentCity) {
            this.findViewById(R.id.show_current_city_panel).setVisibility(View.GONE);
        }

        final ListView listView = (ListView) this.findViewById(R.id.list_view);

        listView.setDividerHeight(0);
        listView.setFocusable(false);

        TextView currentCity = (TextView) this.findViewById(R.id.select_city_list_city);
        currentCity.setText(MyApplication.getInstance().getCityManager().getCityName());

        CityListAdapter adapter = new CityListAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setDivider(getResources().getDrawable(R.drawable.list_view_divider));
        listView.setDividerHeight(NetUtils.dipToPx(1));
        RestrictionHelper.setupListView(listView);
        listView.setOnItemClickListener(new CityItemClickListener(this));

        Button backButton = (Button) this.findViewById(R.id.top_back);
        backButton.setOnClickListener(new CityBackClickListener(this));

        View topBtn = this.findViewById(R.id.top_btn);
        topBtn.setOnClickListener(new CityTopButtonListener(this));

        progressBar = (ProgressBar) this.findViewById(R.id.my_progress);
        locateButton = (TextView) this.findViewById(R.id.btn_locate);
        locateButton.setOnClickListener(new LocateClickListener(this));

        if (level == 1) {
            // There are exactly nine hot-city slots, so hot_citys.txt must give at least nine
            // entries, or get(i) throws IndexOutOfBoundsException.
            final int[] hotCityIds = {R.id.hot_city_1, R.id.hot_city_2, R.id.hot_city_3,
                    R.id.hot_city_4, R.id.hot_city_5, R.id.hot_city_6,
                    R.id.hot_city_7, R.id.hot_city_8, R.id.hot_city_9};
            for (int i = 0; i < hotCityIds.length; ++i) {
                final TextView hotCityTv = (TextView) this.findViewById(hotCityIds[i]);
                hotCityTv.setText((CharSequence) hotCities.get(i));
                // The listener gets the slot index i, not the name, so it looks the city up by
                // position.
                hotCityTv.setOnClickListener(new HotCityClickListener(this, i));
            }
        }
    }

    /**
     * Drops the task once the activity is finishing, so work that ends on the background thread
     * after the screen closes does not touch its views.
     */
    private void postToUi(Runnable task) {
        if (!isFinishing()) {
            handler.post(task);
        }
    }

    private void finishWithCity(final String result) {
        Intent i = new Intent();
        i.putExtra("__select_city_result__", result);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Static entry point that lets the listener classes reach the private finishWithCity.
     */
    static void returnCity(SelectCity city, String result) {
        city.finishWithCity(result);
    }

    /**
     * Scans cities in order and returns the first CitySet whose name matches under
     * NetUtils.isEqual, or null if none matches.
     */
    static CitySet findCitySet(SelectCity city, String name) {
        Iterator iterator = city.cities.iterator();
        while (iterator.hasNext()) {
            CitySet set = (CitySet) iterator.next();
            if (NetUtils.isEqual(name, set.getName())) {
                return set;
            }
        }
        return null;
    }

    static void startLocating(SelectCity city) {
        // The button is hidden and the progress bar shown before the thread starts, so the user
        // cannot start a second lookup while one is running.
        city.locateButton.setVisibility(View.GONE);
        city.progressBar.setVisibility(View.VISIBLE);
        new LocateThread(city).start();
    }

    static void locateCity(SelectCity city) {
        String cityName;
        try {
            Location location = LocationHelper.requestLocation(5000L);
            // With no location fix, the URL is requested without coordinates. MessageFormat
            // renders each Double with the locale's default number format, so in an English locale
            // 116.407396 becomes "116.407".
            cityName = HttpUtils.httpGet(location != null
                    ? MessageFormat.format("http://api.citylocate.example/ip.ashx?lat={0}&lng={1}",
                    Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()))
                    : "http://api.citylocate.example/ip.ashx");
        } catch (Exception e) {
            e.printStackTrace();
            // cityName becomes null, and the matching below still runs. So a result task is
            // normally posted after this error task.
            city.postToUi(new LocateErrorTask(city, e));
            cityName = null;
        }
        // the located city counts as found if it is a known city or one of its sub-cities
        Iterator iterator = DataHelper.getCitySets().iterator();
        boolean found;
        // A name counts as found if it equals a CitySet name or appears in that set's sub-city
        // list; the loop stops at the first hit.
        while (true) {
            if (!iterator.hasNext()) {
                found = false;
                break;
            }
            CitySet set = (CitySet) iterator.next();
            if (NetUtils.isEqual(cityName, set.getName())) {
                found = true;
                break;
            }
            List subCities = set.getCities();
            if (NetUtils.isNotEmpty(subCities) && subCities.contains(cityName)) {
                found = true;
                break;
            }
        }
        if (!city.isFinishing()) {
            city.postToUi(new LocateResultTask(city, found, cityName));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (resultCode == RESULT_OK) {
            // Only request 1244, the nested city picker, is handled: its chosen name is returned
            // unchanged as this screen's result.
            if (requestCode == 1244) {
                String result = data.getStringExtra("__select_city_result__");
                finishWithCity(result);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
