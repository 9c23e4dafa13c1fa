package cn.callalin.kaka.android;

import android.view.View;
import android.view.animation.Animation;

/** After the panels slid out (full screen) or in, sets their visibility and the flag. */
final class PanelAnimationListener implements Animation.AnimationListener {

    private final PoiSearch search;
    private final boolean hide;
    private final View[] panels;

    PanelAnimationListener(PoiSearch search, boolean hide, View bottom, View top, View left, View right) {
        this.search = search;
        this.hide = hide;
        this.panels = new View[] {bottom, top, left, right};
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (!hide) {
            for (View p : panels) {
                p.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        for (View p : panels) {
            p.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        search.panelsHidden = hide;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
