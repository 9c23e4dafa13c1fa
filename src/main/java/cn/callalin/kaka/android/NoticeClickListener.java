package cn.callalin.kaka.android;

import android.view.View;

/** The "年审须知" tab: the FAQ page. */
final class NoticeClickListener implements View.OnClickListener {

    private final AnnualVerification activity;

    NoticeClickListener(AnnualVerification activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(1);
    }
}
