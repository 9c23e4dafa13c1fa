/*
 * Car-price library screen opened by route.RouteRegistry (its only caller) while the user's DNA is
 * incomplete: it hosts the DNA input flow, GuideStepOneFragment (gender, budget, era, then the
 * choices made), under its title. The fragment opens at the first step the stored choices leave
 * open; it has no way to select a page by index, so "step" stays an extra of the intent.
 */
package com.solvino.qichebaojia.lib.app.dna;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;

import buycar.guide.GuideStepOneFragment;

public class DnaActivity extends BaseActivity {
    private static final int CONTAINER_ID = 0x7f0fca30;

    public static void start(Context context, boolean fromResult, int step, EntrancePageBase protocol) {
        Intent intent = new Intent(context, DnaActivity.class);
        intent.putExtra("fromResult", fromResult);
        intent.putExtra("step", step);
        intent.putExtra("entrance_page_protocol", protocol);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(getStatName());
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        getContentFrame().addView(container, 0);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(CONTAINER_ID, new GuideStepOneFragment())
                    .commitNow();
        }
    }

    @Override
    public String getStatName() {
        return "购车DNA";
    }
}
