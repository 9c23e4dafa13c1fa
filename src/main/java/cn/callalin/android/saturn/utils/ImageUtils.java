package cn.callalin.android.saturn.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Image loading of the community views. */
public final class ImageUtils {
    private ImageUtils() {
    }

    public static void displayImage(ImageView view, String url) {
        if (url == null || url.length() == 0) {
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view.getContext()).load(url).apply(new RequestOptions().fitCenter()).into(view);
    }

    public static void displayImage(String url, ImageView view) {
        displayImage(view, url);
    }
}
