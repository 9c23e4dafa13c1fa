package cn.callalin.android.core.utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * The shared Universal-Image-Loader instance, set up on first use.
 */
public final class ImageLoaderUtils {

    private ImageLoaderUtils() {
    }

    public static synchronized ImageLoader getImageLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(CallalinConfig.getContext())
                    .defaultDisplayImageOptions(ImageUtils.getDefaultDisplayOptions())
                    .build());
        }
        return loader;
    }
}
