/*
 * Forwards image requests for an ImageView to GlideImageHelper, mapping each overload onto either
 * its load or its display method and filling the arguments the caller leaves out with null, a
 * repeated placeholder or -1. getRequestManager is the one method that calls Glide directly,
 * returning a RequestManager bound to the given Context. The class keeps no state, so every call
 * stands on its own.
 */
package app.common;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import image.GlideImageHelper;

import java.io.File;

/**
 * glide图片加载工具类
 */
public class GlideUtils {

    /**
     * @return context 为 null 时返回 null
     */
    public static RequestManager getRequestManager(Context context) {
        return context == null ? null : Glide.with(context);
    }

    public static void load(ImageView imageView, String url) {
        // Null options are passed, so the helper chooses the request configuration.
        GlideImageHelper.load(imageView, url, null);
    }

    public static void load(ImageView imageView, int resourceId) {
        GlideImageHelper.load(imageView, resourceId, null);
    }

    public static void loadResource(ImageView imageView, int resourceId, int placeHolderId) {
        GlideImageHelper.display(imageView, resourceId, placeHolderId);
    }

    public static void load(ImageView imageView, String url, RequestOptions requestOptions) {
        GlideImageHelper.load(imageView, url, requestOptions);
    }

    public static void loadWithPlaceholder(ImageView imageView, String url, @DrawableRes int placeholder) {
        // The same drawable id is passed for both the placeholder and the error argument of
        // display.
        GlideImageHelper.display(imageView, url, placeholder, placeholder);
    }

    public static void loadWithPlaceholders(ImageView imageView, String url, @DrawableRes int placeholder, @DrawableRes int error) {
        GlideImageHelper.display(imageView, url, placeholder, error);
    }

    public static void loadWithOptions(ImageView imageView, String url, @DrawableRes int placeholder, @DrawableRes int error, RequestListener listener) {
        GlideImageHelper.load(imageView, url, placeholder, error, listener);
    }

    public static void load(ImageView imageView, String url, RequestListener listener) {
        // Options are null here; only the listener is forwarded.
        GlideImageHelper.load(imageView, url, null, listener);
    }

    public static void loadWithPlaceholderAndOptions(ImageView imageView, String url, @DrawableRes int placeholder,
                                                     RequestListener listener) {
        // As in loadWithPlaceholder, one drawable fills both slots, but this goes through load so
        // that the listener is attached.
        GlideImageHelper.load(imageView, url, placeholder, placeholder, listener);
    }

    public static void load(ImageView imageView, File url) {
        GlideImageHelper.load(imageView, url, null);
    }

    public static void load(ImageView imageView, File url, RequestOptions requestOptions) {
        GlideImageHelper.load(imageView, url, requestOptions);
    }

    public static void load(ImageView imageView, Uri uri) {
        GlideImageHelper.load(imageView, uri, null);
    }

    public static void loadUrl(ImageView imageView, String url) {
        // Both trailing arguments are null, unlike loadWithPlaceholders, which passes drawable ids
        // in those positions.
        GlideImageHelper.display(imageView, url, null, null);
    }

    public static void loadWithFallback(ImageView imageView, String url, int defaultValue) {
        // Passes -1 in the two positions where loadWithOptions passes placeholder and error, a
        // null listener, and defaultValue as an extra last argument.
        GlideImageHelper.load(imageView, url, -1, -1, null, defaultValue);
    }

    public static void loadWithSize(ImageView imageView, String url, int width, int height) {
        // override makes Glide size the image to the given pixel dimensions rather than the view's
        // measured size, so loadWithSize(view, url, 200, 100) targets 200 by 100.
        GlideImageHelper.load(imageView, url, new RequestOptions().override(width, height));
    }

}
