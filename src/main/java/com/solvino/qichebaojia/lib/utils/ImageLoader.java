package com.solvino.qichebaojia.lib.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Pictures of the car-price library, loaded with Glide. A placeholder of 0 means none.
 */
public final class ImageLoader {
    public static final int PLACEHOLDER_LOGO = android.R.color.darker_gray;

    private ImageLoader() {
    }

    private static boolean usable(ImageView view) {
        return view != null && !PriceFormatter.isContextDestroyed(view.getContext());
    }

    public static void displayImage(ImageView view, String url) {
        displayImage(view, url, 0);
    }

    public static void displayImage(ImageView view, String url, int placeholder) {
        if (!usable(view)) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(view.getContext()).load(url).apply(options).into(view);
    }

    public static void display(ImageView view, String url) {
        displayImage(view, url);
    }

    public static void loadImage(ImageView view, String url) {
        displayImage(view, url);
    }

    public static void displayImageWithPlaceholder(ImageView view, String url, int placeholder) {
        displayImage(view, url, placeholder);
    }

    public static void displayLogo(ImageView view, String url) {
        displayImage(view, url, PLACEHOLDER_LOGO);
    }

    public static void displayBrandLogo(ImageView view, String url) {
        displayLogo(view, url);
    }

    public static void displayAvatar(ImageView view, String url) {
        if (!usable(view)) {
            return;
        }
        Glide.with(view.getContext()).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(view);
    }

    public static void displayRoundedImage(ImageView view, String url, int placeholder, int radiusPx) {
        if (!usable(view)) {
            return;
        }
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(Math.max(1, radiusPx)));
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(view.getContext()).load(url).apply(options).into(view);
    }

    public static void displayImage(ImageView view, int resId) {
        displayResource(view, resId);
    }

    public static void displayResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void displayDrawable(ImageView view, Drawable drawable) {
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }
}
