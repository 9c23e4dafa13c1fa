package cn.callalin.kaka.android;

import android.support.v4.view.ViewPager;

/** Remembers the page shown so a reload opens the same car. */
final class CarportPageChangeListener implements ViewPager.OnPageChangeListener {

    private final Carport carport;

    CarportPageChangeListener(Carport carport) {
        this.carport = carport;
    }

    @Override
    public void onPageSelected(int position) {
        carport.pagerIndex = position;
        if (carport.addCarPopup != null && carport.addCarPopup.isShowing()) {
            carport.addCarPopup.dismiss();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
