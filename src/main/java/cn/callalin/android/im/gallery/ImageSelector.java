package cn.callalin.android.im.gallery;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the image picker; the chosen paths come back to the activity's onActivityResult with
 * request code 1 in the "select_result" string list.
 */
public final class ImageSelector {
    public static final int IMAGE_REQUEST_CODE = 1;
    public static final String EXTRA_RESULT = "select_result";
    static ImageConfig config;

    private ImageSelector() {
    }

    public static void open(Activity activity, ImageConfig imageConfig) {
        config = imageConfig;
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), IMAGE_REQUEST_CODE);
    }
}
