package cn.callalin.drunkremind.android.ui.evaluation;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * When the form closes, keeps the car last valued for the next visit and drops the older one;
 * with nothing valued the stored car stays.
 */
public class CacheCleanTask implements Runnable {
    private final CarEvaluationEnterInfoActivity activity;

    public CacheCleanTask(CarEvaluationEnterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.evaluatedCarInfo == null) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(InitDataTask.PREFS, Context.MODE_PRIVATE);
        prefs.edit().remove(InitDataTask.KEY).putString(InitDataTask.KEY, JSON.toJSONString(activity.evaluatedCarInfo)).apply();
    }
}
