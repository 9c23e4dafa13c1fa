package cn.callalin.kaka.android;

import android.view.View;

/** The "年审提醒" tab: the countdown page. */
final class RemindClickListener implements View.OnClickListener {

    private final AnnualVerification activity;

    RemindClickListener(AnnualVerification activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(0);
    }
}
