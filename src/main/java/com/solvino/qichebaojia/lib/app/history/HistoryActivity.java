/*
 * Car-price library screen opened by route.RouteRegistry (its only caller). The screen itself
 * is not in the tree: it takes the extras the route gives and shows them under its title.
 */
package com.solvino.qichebaojia.lib.app.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;

public class HistoryActivity extends SimpleContentActivity {

    public static void start(Context context, int tab) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra("tab", tab);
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
        return "浏览历史";
    }
}
