/*
 * Lets the user pick a city, or a province first. Type 1 shows every city with CityListAdapter and
 * a header panel. Any other type shows provinces (level 1) or the cities under the selected key,
 * with CityItemAdapter and an item click listener. A nested picker answering request 1244 has its
 * value passed straight up through finishWithResult. The confirm button's listener can start a
 * background lookup of the current city. The lookup posts its outcome back through the handler,
 * which was created with the activity and so runs on the main thread.
 */
package cn.callalin.mishu.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.callalin.kaka.android.R;
import cn.callalin.mishu.android.data.City;
import cn.callalin.mishu.android.util.AppUtils;
import cn.callalin.mishu.android.util.AssetUtils;
import cn.callalin.mishu.android.util.HttpUtils;

import java.util.List;

public class SelectCity extends Activity {

    private String selectedKey;
    private int    dataType;
    int selectedLevel;
    List                 cities;
    /**
     * Created during construction, this Handler is bound to the main thread's looper. Runnables
     * posted to it from the locating thread can safely touch views.
     */
    Handler handler = new Handler();
    Button confirmButton;
    ProgressBar progressBar;

    /**
     * Every pick made on this screen or a nested one leaves through here, under the single
     * "__select_city_result__" extra.
     */
    final void finishWithResult(String value) {
        Intent intent = new Intent();
        intent.putExtra("__select_city_result__", value);
        setResult(RESULT_OK, intent);
        finish();
    }

    // Shows the progress indicator and looks up the current city in the background.
    static void startLocating(SelectCity activity) {
        // The confirm button stays hidden until a posted runnable changes the views again. This
        // keeps it from being pressed while a lookup is running.
        activity.confirmButton.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);
        new LocateCityThread(activity).start();
    }

    // Asks the server for the city of the current IP and reports whether it is in the list.
    static void locateCity(SelectCity activity) {
        String cityName;
        try {
            cityName = HttpUtils.getString("http://api.service.example/ip.ashx");
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.post(new LocateErrorRunnable(activity, e));
            cityName = null;
        }
        boolean found = false;
        // The loop does not stop at the first match; found only records whether any city name
        // equals the returned name. String.equals(null) is false, so a null name never matches.
        for (City city : (List<City>) activity.cities) {
            if (city.name.equals(cityName)) {
                found = true;
            }
        }
        activity.handler.post(new LocateResultRunnable(activity, found, cityName));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1244) {
                String value = data.getStringExtra("__select_city_result__");
                finishWithResult(value);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstance){

        super.onCreate(savedInstance);
        setContentView(R.layout.chexian_jisuan_step3);

        Intent intent = getIntent();
        selectedKey = intent.getStringExtra("__selected_key__");
        // By default the type is 2 and the level is 1, which shows the province list.
        dataType    = intent.getIntExtra("__city_data_type__", 2);
        selectedLevel = intent.getIntExtra("__selected_level_", 1);
        String title = intent.getStringExtra("__title__");
        if(!AppUtils.isEmpty(title)){
            ((TextView)findViewById(R.id.about_header)).setText(title);
        }

        // A missing key becomes a single space, so the header text and the city lookup never
        // receive null.
        if(selectedKey == null)
            selectedKey = " ";
        if(dataType == 1){
            cities = AssetUtils.loadAllCities();
        }else{

            if(selectedLevel == 1)
                cities = AssetUtils.loadProvinces();
            else{
                // If the key counts as empty at city level, a fixed default province key is used
                // so that loadCities always gets a name.
                if(AppUtils.isEmpty(selectedKey)){
                    selectedKey = "江西";
                }
                cities = AssetUtils.loadCities(selectedKey);
            }
        }

        ListView listview = (ListView) findViewById(R.id.carMainList);
        listview.setDividerHeight(0);
        listview.setFocusable(false);
        if(dataType == 1){
            CityListAdapter adapter = new CityListAdapter(this, this, cities);
            listview.setAdapter(adapter);
            listview.setFastScrollEnabled(true);
            listview.setFocusable(false);
            ((TextView)findViewById(R.id.pl_value)).setText(selectedKey);
        }else{
            // The header panel that shows the selected key is only used with the full city list,
            // so it is hidden here.
            findViewById(R.id.panalrow).setVisibility(View.GONE);
            CityItemAdapter adapter = new CityItemAdapter(this, this, cities);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new CityItemClickListener(this));
        }

        Button backbutton = (Button) findViewById(R.color.transparent);
        backbutton.setOnClickListener(new CityBackClickListener(this));

        progressBar = (ProgressBar)findViewById(R.id.titleProgress);

        confirmButton = (Button)findViewById(R.color.about_left_text_color);
        confirmButton.setOnClickListener(new CityConfirmClickListener(this));
    }
}
