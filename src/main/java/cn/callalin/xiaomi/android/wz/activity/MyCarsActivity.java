package cn.callalin.xiaomi.android.wz.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.calmetec.activities.EditCarActivity;
import cn.callalin.calmetec.activities.WeizhangActivity;
import cn.callalin.calmetec.addcar.AddCarActivity;
import cn.callalin.calmetec.entity.VehicleEntity;

import java.util.ArrayList;
import java.util.List;

import vehicle.VehicleRepository;

/**
 * 我的车库: the stored cars; a tap edits a car, the button adds one. The list is read again each
 * time the screen shows.
 */
public class MyCarsActivity extends WeizhangActivity {
    private final List<VehicleEntity> cars = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    protected String getTitleText() {
        return "我的车库";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        emptyView = new TextView(this);
        emptyView.setText("还没有添加车辆");
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        emptyView.setPadding(padding, padding, padding, padding);
        content.addView(emptyView);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VehicleEntity car = cars.get(position);
                EditCarActivity.startForCar(MyCarsActivity.this, car.getCarno(), car.getCarType());
            }
        });
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button addButton = new Button(this);
        addButton.setText("添加车辆");
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCarActivity.start(MyCarsActivity.this);
            }
        });
        content.addView(addButton);
        ((ViewGroup) findViewById(cn.callalin.calmetec.R.id.calmetec__container)).addView(content,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        cars.clear();
        rows.clear();
        List<VehicleEntity> stored = VehicleRepository.getInstance().getVehicles();
        if (stored != null) {
            cars.addAll(stored);
        }
        for (VehicleEntity car : cars) {
            String name = car.getCarName();
            rows.add(car.getCarno() + (name == null || name.length() == 0 ? "" : "  " + name));
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(cars.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getStatName() {
        return "我的车库";
    }
}
