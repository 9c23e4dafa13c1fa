package cn.callalin.android.common.activity;

import android.view.View;
import android.view.animation.Animation;

/** Halfway through the flip the network page replaces the offline one. */
class BottomWebAnimationListener implements Animation.AnimationListener {
    private final HTML5WebView activity;

    BottomWebAnimationListener(HTML5WebView activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        swap();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        swap();
    }

    private void swap() {
        if (activity.bottomWeb.getVisibility() == View.VISIBLE) {
            return;
        }
        activity.bottomWeb.setVisibility(View.VISIBLE);
        if (activity.upWeb != null) {
            activity.upWeb.setVisibility(View.GONE);
        }
        activity.refreshBottomBtn(true);
    }
}
