package com.solvino.qichebaojia.lib.widget;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.utils.ImageLoader;

/** Shows the text of a configured entrance that has no link of its own. */
public class EntranceHelper {

    private EntranceHelper() {
    }

    /** A dialog with the serial's logo above the entrance's description; nothing without an activity. */
    public static void showDescription(Activity activity, String description, String logoUrl) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        if (logoUrl != null && logoUrl.length() > 0) {
            ImageView logo = new ImageView(activity);
            content.addView(logo, new LinearLayout.LayoutParams(padding * 4, padding * 3));
            ImageLoader.displayImage(logo, logoUrl);
        }
        TextView text = new TextView(activity);
        text.setText(description);
        content.addView(text);
        new AlertDialog.Builder(activity)
                .setView(content)
                .setPositiveButton("知道了", null)
                .show();
    }
}
