package cn.callalin.android.core.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image loading defaults.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** Memory and disk cached, EXIF-aware. */
    public static DisplayImageOptions getDefaultDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    public static ImageLoader getImageLoader() {
        return ImageLoaderUtils.getImageLoader();
    }
}
