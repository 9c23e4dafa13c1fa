package cn.callalin.android.core.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The shared image loader of {@link ImageLoaderUtils}, under the name some modules use.
 */
public final class BackClickListener {

    private BackClickListener() {
    }

    public static ImageLoader getImageLoader() {
        return ImageLoaderUtils.getImageLoader();
    }
}
