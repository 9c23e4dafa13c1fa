/*
 * Car-price library screen opened by route.RouteRegistry (its only caller) once the user's DNA is
 * complete: it hosts the DNA result, PelmeVanStepTwoFragment (the DnaResultView that lists the
 * serials DnaResultPresenter loads for the stored DNA, to pick the intended ones), under its title.
 */
package com.solvino.qichebaojia.lib.app.dna;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.app.base.SimpleContentActivity;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;

import app.dna.select.PelmeVanStepTwoFragment;

public class DnaResultActivity extends BaseActivity {
    private static final int CONTAINER_ID = 0x7f0fca31;

    public static void start(Context context, EntrancePageBase protocol) {
        Intent intent = new Intent(context, DnaResultActivity.class);
        intent.putExtra("entrance_page_protocol", protocol);
        SimpleContentActivity.startScreen(context, intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(getStatName());
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        getContentFrame().addView(container, 0);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(CONTAINER_ID, new PelmeVanStepTwoFragment())
                    .commitNow();
        }
    }

    @Override
    public String getStatName() {
        return "购车DNA结果";
    }
}
