/*
 * Car-price library screen opened by route.RouteRegistry (its only caller). The screen itself
 * is not in the tree: it takes the extras the route gives and shows them under its title.
 */
package com.solvino.qichebaojia.lib.app.dna;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;

public class DnaActivity extends SimpleContentActivity {

    public static void start(Context context, boolean fromResult, int step, EntrancePageBase protocol) {
        Intent intent = new Intent(context, DnaActivity.class);
        intent.putExtra("fromResult", fromResult);
        intent.putExtra("step", step);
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
        return "购车DNA";
    }
}
