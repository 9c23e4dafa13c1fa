package cn.callalin.drunkremind.android.ui.details;

import android.view.View;

/**
 * The title bar's share action of the car detail page.
 */
public class ShareClickListener implements View.OnClickListener {
    private final CarDetailsActivity activity;

    public ShareClickListener(CarDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareCar();
    }
}
