package cn.callalin.kaka.android;

import android.view.View;

/** "重拍": take the photo again. */
final class ViewPhotoTakeClickListener implements View.OnClickListener {

    private final ViewPhoto activity;

    ViewPhotoTakeClickListener(ViewPhoto activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewPhoto.takePhoto(activity);
    }
}
