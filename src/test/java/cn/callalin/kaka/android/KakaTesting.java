package cn.callalin.kaka.android;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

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
}
