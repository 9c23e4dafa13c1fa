/*
 * Car-price library screen opened by route.RouteRegistry (its only caller). The screen itself
 * is not in the tree: it takes the extras the route gives and shows them under its title.
 */
package com.solvino.qichebaojia.lib.app.common.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;

public class PublishOwnerPriceActivity extends SimpleContentActivity {

    public static void start(Context context, long modelId, String modelName, long price, String cityCode) {
        Intent intent = new Intent(context, PublishOwnerPriceActivity.class);
        intent.putExtra("modelId", modelId);
        intent.putExtra("modelName", modelName);
        intent.putExtra("price", price);
        intent.putExtra("cityCode", cityCode);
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
        return "晒车主价";
    }
}
