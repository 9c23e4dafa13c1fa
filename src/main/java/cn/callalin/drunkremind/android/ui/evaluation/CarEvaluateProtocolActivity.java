/*
 * Routes the user after the evaluation form. On first creation it opens
 * CarEvaluationEnterInfoActivity for result code 1. When that returns OK, type 1 opens
 * CarListActivity filtered by the evaluated car's brand and series. Any other type opens
 * SellCarInfoManageActivity with the car, if there is one. The page finishes after any result.
 */
package cn.callalin.drunkremind.android.ui.evaluation;

import android.content.Intent;
import android.os.Bundle;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.optimus.lib.R;
import cn.callalin.drunkremind.android.model.CarFilter;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.ui.buycar.CarListActivity;
import cn.callalin.drunkremind.android.ui.sellcar.SellCarInfoManageActivity;

public class CarEvaluateProtocolActivity extends CallalinActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.optimus__evaluater_car_price);

        // Skipped when the activity is recreated, so the form is not launched a second time.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, CarEvaluationEnterInfoActivity.class);
            // 进入信息录入界面，根据返回结果分流
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A missing type reads as 0 and falls through to the sell branch.
            int type = data.getIntExtra("__car_evaluation_type", 0);
            CarInfo evaluatedCarInfo = data.getParcelableExtra("__car_evaluation_car_info");
            if (type == 1) {        // 走买车流程
                CarFilter filter = new CarFilter();
                // Only brand and series go into the filter. Model, city and mileage are not
                // carried over to the list.
                filter.setCarBrandId(evaluatedCarInfo.brand);
                filter.setCarBrandName(evaluatedCarInfo.brandName);
                filter.setCarSerial(evaluatedCarInfo.series);
                filter.setCarSerialName(evaluatedCarInfo.seriesName);

                Intent intent = new Intent(this, CarListActivity.class);
                intent.putExtra("__car_filter", filter);
                startActivity(intent);
            } else {
                // 把评估出来的车辆信息传过去
                Intent intent = new Intent(this, SellCarInfoManageActivity.class);
                if (evaluatedCarInfo != null)
                    intent.putExtra("EXTRA_CAR_INFO", evaluatedCarInfo);
                
                startActivity(intent);
            }
        }
        // Runs for every result, including a cancel, so this page never stays on screen by itself.
        finish();
    }

    @Override
    public String getStatName() {
        return null;
    }
}
