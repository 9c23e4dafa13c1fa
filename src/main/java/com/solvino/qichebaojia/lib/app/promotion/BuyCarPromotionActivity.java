/*
 * Car-price library screen opened by route.RouteRegistry (its only caller). The screen itself
 * is not in the tree: it takes the extras the route gives and shows them under its title.
 */
package com.solvino.qichebaojia.lib.app.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;

public class BuyCarPromotionActivity extends SimpleContentActivity {

    public static void start(Context context, SerialEntity serial, CarEntity car, EntrancePageBase protocol) {
        Intent intent = new Intent(context, BuyCarPromotionActivity.class);
        intent.putExtra("serial", serial);
        intent.putExtra("car", car);
        intent.putExtra("entrance_page_protocol", protocol);
        startScreen(context, intent);
    }

    @Override
    protected void buildContent() {
        setTitle(getStatName());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                addLine(key + ": " + extras.get(key));
            }
        }
    }

    @Override
    public String getStatName() {
        return "买车优惠";
    }
}
