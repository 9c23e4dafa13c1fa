package com.solvino.qichebaojia.lib.app.common.serial;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * The off-road index of a serial (越野指数): its stars out of five and what they mean.
 */
public class CrossCountryDialog {
    private final Context context;
    private final int stars;

    public CrossCountryDialog(Context context, int stars) {
        this.context = context;
        this.stars = Math.max(0, Math.min(5, stars));
    }

    public void show() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            sb.append(i < stars ? '★' : '☆');
        }
        String meaning = stars >= 4 ? "适合较复杂的非铺装路面" : stars >= 2 ? "可应对一般的非铺装路面" : "以城市铺装路面为主";
        new AlertDialog.Builder(context).setTitle("越野指数")
                .setMessage(sb + "\n" + meaning)
                .setPositiveButton("知道了", null)
                .show();
    }
}
