package cn.callalin.android.framework.video.lib.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Image loading of the video pages (Glide). */
public final class VideoImageUtils {
    private VideoImageUtils() {
    }

    public static void displayResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    /** The url, or just the placeholder (or nothing) without one. */
    public static void displayImage(ImageView view, String url, int placeholder) {
        if (url == null || url.length() == 0) {
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            } else {
                view.setImageDrawable(null);
            }
            return;
        }
        RequestOptions options = new RequestOptions().centerCrop();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(view.getContext()).load(url).apply(options).into(view);
    }

    public static void displayAvatar(ImageView view, String url, int placeholder) {
        if (url == null || url.length() == 0) {
            view.setImageResource(placeholder);
            return;
        }
        Glide.with(view.getContext()).load(url).apply(new RequestOptions().circleCrop().placeholder(placeholder).error(placeholder)).into(view);
    }

    public static void displayLogo(ImageView view, String url) {
        if (url == null || url.length() == 0) {
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view.getContext()).load(url).apply(new RequestOptions().fitCenter()).into(view);
    }
}
