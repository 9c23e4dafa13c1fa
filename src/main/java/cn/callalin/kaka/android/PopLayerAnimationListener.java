package cn.callalin.kaka.android;

import android.view.View;
import android.view.animation.Animation;

/** Hides the pop layer once its closing animation ended. */
final class PopLayerAnimationListener implements Animation.AnimationListener {

    private final PoiSearch search;
    private final View layout;

    PopLayerAnimationListener(PoiSearch search, View layout) {
        this.search = search;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!search.popLayerShown) {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
