package cn.callalin.kaka.android;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.weizhang.data.WeizhangManager;
import start.AppStart;

/** What the kaka tests share: a car in the garage, waiting for background work, the visible texts. */
final class KakaTesting {

    static final String PREFIX = "京";
    static final String NUMBER = "A12345";
    static final String TYPE = "02";

    private KakaTesting() {
    }

    /** The test car (京A12345, Beijing bureau, engine number), added once. */
    static Car car() {
        for (Car c : WeizhangManager.getInstance().getCars()) {
            if ((PREFIX + NUMBER).equals(c.getFullCarNumber())) {
                return c;
            }
        }
        Car car = new Car();
        car.setCarNumberPrefix(PREFIX);
        car.setCarNumber(NUMBER);
        car.setSearchCarType(TYPE);
        car.setJiaoGuanJu("北京市公安局公安交通管理局");
        car.setBrand("奥迪");
        car.updateParam("ein", "123456");
        WeizhangManager.getInstance().addCar(car);
        return car;
    }

    static List<String> texts(View root) {
        return AppStart.visibleTexts(root, new ArrayList<String>());
    }

    /** The id names of the shown views of the activity's layout, rows of its lists left out. */
    static Set<String> shownIds(Activity activity) {
        return shownIds(activity.findViewById(android.R.id.content), new TreeSet<String>());
    }

    private static Set<String> shownIds(View view, Set<String> into) {
        if (view.isShown() && view.getId() != android.R.id.content && view.getId() != View.NO_ID) {
            into.add(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view.isShown() && view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownIds(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
