package cn.callalin.kaka.android;

import android.support.v4.view.ViewPager;

/** Marks the bottom tab of the page shown. */
final class VerificationPageChangeListener implements ViewPager.OnPageChangeListener {

    private final AnnualVerification activity;

    VerificationPageChangeListener(AnnualVerification activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.findViewById(R.id.btn_remind).setSelected(position == 0);
        activity.findViewById(R.id.btn_notice).setSelected(position == 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
