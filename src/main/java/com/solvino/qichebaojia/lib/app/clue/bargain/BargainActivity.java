/*
 * Car-price library screen opened by route.RouteRegistry (its only caller). The screen itself
 * is not in the tree: it takes the extras the route gives and shows them under its title.
 */
package com.solvino.qichebaojia.lib.app.clue.bargain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;

public class BargainActivity extends SimpleContentActivity {

    public static void start(Context context, long serialId, long carId, EntrancePageBase entrancePage2, EntrancePageBase protocol) {
        Intent intent = new Intent(context, BargainActivity.class);
        intent.putExtra("serialId", serialId);
        intent.putExtra("carId", carId);
        intent.putExtra("entrance_page_2", entrancePage2);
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
        return "帮你砍价";
    }
}
