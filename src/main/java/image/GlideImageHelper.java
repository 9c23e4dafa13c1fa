package image;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Glide loads of app images. A placeholder or error id of 0 or less means none; a fallback id is
 * shown for a null/empty source.
 */
public final class GlideImageHelper {
    private GlideImageHelper() {
    }

    private static boolean usable(ImageView view) {
        if (view == null) {
            return false;
        }
        android.content.Context c = view.getContext();
        return !(c instanceof android.app.Activity) || !((android.app.Activity) c).isFinishing();
    }

    private static RequestOptions options(Integer placeholder, Integer error, Integer fallback) {
        RequestOptions options = new RequestOptions();
        if (placeholder != null && placeholder > 0) {
            options = options.placeholder(placeholder);
        }
        if (error != null && error > 0) {
            options = options.error(error);
        }
        if (fallback != null && fallback > 0) {
            options = options.fallback(fallback);
        }
        return options;
    }

    private static void into(ImageView view, RequestBuilder<android.graphics.drawable.Drawable> builder, RequestOptions options,
                             RequestListener<android.graphics.drawable.Drawable> listener) {
        if (options != null) {
            builder = builder.apply(options);
        }
        if (listener != null) {
            builder = builder.listener(listener);
        }
        builder.into(view);
    }

    public static void load(ImageView view, String url, RequestOptions options) {
        if (usable(view)) {
            into(view, Glide.with(view.getContext()).load(url), options, null);
        }
    }

    public static void load(ImageView view, int resourceId, RequestOptions options) {
        if (usable(view)) {
            into(view, Glide.with(view.getContext()).load(resourceId), options, null);
        }
    }

    public static void load(ImageView view, File file, RequestOptions options) {
        if (usable(view)) {
            into(view, Glide.with(view.getContext()).load(file), options, null);
        }
    }

    public static void load(ImageView view, Uri uri, RequestOptions options) {
        if (usable(view)) {
            into(view, Glide.with(view.getContext()).load(uri), options, null);
        }
    }

    @SuppressWarnings("unchecked")
    public static void load(ImageView view, String url, RequestOptions options, RequestListener listener) {
        if (usable(view)) {
            into(view, Glide.with(view.getContext()).load(url), options, listener);
        }
    }

    @SuppressWarnings("unchecked")
    public static void load(ImageView view, String url, int placeholder, int error, RequestListener listener) {
        if (usable(view)) {
            into(view, Glide.with(view.getContext()).load(url), options(placeholder, error, null), listener);
        }
    }

    @SuppressWarnings("unchecked")
    public static void load(ImageView view, String url, int placeholder, int error, RequestListener listener, int fallback) {
        if (usable(view)) {
            into(view, Glide.with(view.getContext()).load(url), options(placeholder, error, fallback), listener);
        }
    }

    public static void display(ImageView view, String url, Integer placeholder, Integer error) {
        if (usable(view)) {
            into(view, Glide.with(view.getContext()).load(url), options(placeholder, error, null), null);
        }
    }

    public static void display(ImageView view, int resourceId, int placeholder) {
        if (usable(view)) {
            into(view, Glide.with(view.getContext()).load(resourceId), options(placeholder, null, null), null);
        }
    }
}
