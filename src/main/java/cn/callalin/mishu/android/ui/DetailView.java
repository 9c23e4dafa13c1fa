package cn.callalin.mishu.android.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.callalin.mishu.android.EditCar;
import cn.callalin.mishu.android.data.Car2;
import cn.callalin.mishu.android.data.MyApplication;

import java.util.List;

/** The violations tab: every car with its violation count; tap a car for its record. */
public class DetailView extends ScrollView {

    private final LinearLayout list;

    public DetailView(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
        refresh();
    }

    /** Redraws the cars from the stored ones. */
    public void refresh() {
        list.removeAllViews();
        Context c = getContext();
        List cars = MyApplication.getInstance().getSettingsManager().getCars();
        if (cars.isEmpty()) {
            list.addView(PageSupport.text(c, "还没有车辆，请先添加车辆", 15, 0xFF888888));
        }
        for (Object o : cars) {
            final Car2 car = (Car2) o;
            String state = car.getRecord() == null ? "未查询" : car.getViolations().size() + "条违章";
            list.addView(PageSupport.row(c, car.getCarNumber() + "    " + state, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageSupport.open(getContext(), EditCar.class, new Intent()
                            .putExtra("__edit_type__", 3)
                            .putExtra("__car_number__", car.getCarNumber())
                            .putExtra("__title__", car.getCarNumber())
                            .putExtra("__selected_tab_default__", 2));
                }
            }), new LinearLayout.LayoutParams(-1, -2));
        }
        list.addView(PageSupport.row(c, "＋ 添加车辆", new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageSupport.open(getContext(), EditCar.class, new Intent().putExtra("__edit_type__", 2)
                        .putExtra("__title__", "添加车辆"));
            }
        }), new LinearLayout.LayoutParams(-1, -2));
    }

    public void onCityChanged() {
        refresh();
    }
}
