package cn.callalin.kaka.android;

import android.view.View;

/** Tapping the photo shows or hides the bottom bar. */
final class ViewPhotoImageClickListener implements View.OnClickListener {

    private final ViewPhoto activity;

    ViewPhotoImageClickListener(ViewPhoto activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewPhoto.toggleBottomBar(activity);
    }
}
