package cn.callalin.calmetec.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.callalin.calmetec.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import weizhang.nav.CityAreaMapper;

/**
 * 违章处理地点：列出所查城市的交管部门（assets/data/jiaoguanju.txt，每行 城市|交管局|车牌前缀|说明|...）
 */
public class JiaoGuanJuActivity extends WeizhangActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = (ListView) LayoutInflater.from(this).inflate(R.layout.calmetec__activity_jiao_guan_ju,
                (ViewGroup) findViewById(R.id.calmetec__container), true).findViewById(R.id.jiao_guan_ju_list);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String cityCode = bundle == null ? null : bundle.getString("city_code");
        String cityName = CityAreaMapper.toCityName(cityCode);
        List<String> offices = loadOffices(cityName);
        if (offices.isEmpty()) {
            offices.add("暂无" + (cityName == null ? "" : cityName) + "交管部门信息");
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, offices));
    }

    private List<String> loadOffices(String cityName) {
        List<String> list = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    getAssets().open("data/jiaoguanju.txt"), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.split("\\|");
                    if (parts.length >= 2 && parts[0].equals(cityName)) {
                        list.add(parts.length >= 4 ? parts[1] + "\n" + parts[3] : parts[1]);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            // No table: the list shows that nothing is known.
        }
        return list;
    }

    @Override
    protected String getTitleText() {
        return "违章处理地点";
    }
}
