package cn.callalin.android.im.gallery;

import android.content.Context;
import android.widget.ImageView;

/** Shows a picture (path or url) in a view for the image picker. */
public interface ImageLoader {
    void displayImage(Context context, String url, ImageView iv);
}
