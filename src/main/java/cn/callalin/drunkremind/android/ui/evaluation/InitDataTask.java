package cn.callalin.drunkremind.android.ui.evaluation;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * Reads the car valued last time (prefs file "optimus_evaluation", kept by CacheCleanTask) and
 * fills the form with it on the main thread.
 */
public class InitDataTask implements Runnable {
    static final String PREFS = "optimus_evaluation";
    static final String KEY = "last_car";
    private final CarEvaluationEnterInfoActivity activity;

    public InitDataTask(CarEvaluationEnterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String json = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        if (json == null) {
            return;
        }
        final CarInfo carInfo;
        try {
            carInfo = JSON.parseObject(json, CarInfo.class);
        } catch (RuntimeException e) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.fillFromCarInfo(carInfo);
                }
            }
        });
    }
}
