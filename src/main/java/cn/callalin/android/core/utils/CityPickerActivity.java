package cn.callalin.android.core.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.callalin.android.core.data.CityNameCodeMapping;

/**
 * The city list opened by {@link CityPicker}; answers with RESULT_CITY_CODE and RESULT_CITY_NAME.
 */
public class CityPickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        final List<String> codes = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        for (Map.Entry<String, String> e : CityNameCodeMapping.getCities().entrySet()) {
            codes.add(e.getKey());
            names.add(e.getValue());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("RESULT_CITY_CODE", codes.get(position));
                data.putExtra("RESULT_CITY_NAME", names.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(listView);
    }
}
