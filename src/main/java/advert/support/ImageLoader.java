package advert.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import ad.debug.AdLogger;
import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;
import cn.callalin.android.sdk.advert.exception.ImageLoadFailException;
import cn.callalin.android.sdk.advert.view.ImageLoadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Image loading for the ad SDK: downloads an image once into the app's cache folder
 * (cacheDir/adsdk_images/&lt;md5 of url&gt;), keeps decoded bitmaps in a small memory cache, and
 * shows them in views off the main thread.
 */
public final class ImageLoader {
    private static final String CACHE_DIR = "adsdk_images";
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 20000;

    private static final LruCache<String, Bitmap> MEMORY_CACHE = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 16 * 1024 * 1024)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageLoader() {
    }

    // ------------------------------------ files ------------------------------------

    private static File getCacheDir() {
        Context context = CallalinConfig.getContext();
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The cache file of the url, whether it has been downloaded yet or not; null for an empty url.
     */
    public static File getCacheFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new File(getCacheDir(), md5(url));
    }

    /**
     * Downloads the url into the cache unless it is already there and returns the file.
     */
    public static synchronized File loadFile(String url) throws Exception {
        File file = getCacheFile(url);
        if (file == null) {
            throw new ImageLoadFailException("empty image url");
        }
        if (file.exists() && file.length() > 0) {
            return file;
        }
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setInstanceFollowRedirects(true);
        InputStream in = null;
        OutputStream out = null;
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new ImageLoadFailException("http " + code + " for " + url);
            }
            in = connection.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            if (!tmp.renameTo(file)) {
                throw new ImageLoadFailException("can not store " + url);
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            tmp.delete();
            connection.disconnect();
        }
        return file;
    }

    /**
     * Downloads the image into the disk cache without decoding it.
     */
    public static void preload(String url) {
        try {
            loadFile(url);
        } catch (Exception e) {
            AdLogger.log("preload fail:" + url + "," + e);
        }
    }

    // ------------------------------------ bitmaps ------------------------------------

    /**
     * A bitmap from memory or from an already downloaded file; never goes to the network.
     */
    public static Bitmap getCachedBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = MEMORY_CACHE.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        File file = getCacheFile(url);
        if (file != null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                MEMORY_CACHE.put(url, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Loads the bitmap synchronously (downloading if needed); null when it can not be had.
     */
    public static Bitmap loadBitmap(String url) {
        Bitmap bitmap = getCachedBitmap(url);
        if (bitmap != null) {
            return bitmap;
        }
        try {
            loadFile(url);
        } catch (Exception e) {
            return null;
        }
        return getCachedBitmap(url);
    }

    public static Bitmap loadBitmap(int adId, int advertId, String url) {
        Bitmap bitmap = loadBitmap(url);
        if (bitmap == null) {
            AdLogger.logRaw(adId, advertId, "image load fail:" + url, AdLogType.WARN);
        }
        return bitmap;
    }

    public static Bitmap getBitmap(int adId, int advertId, String url) {
        return loadBitmap(adId, advertId, url);
    }

    /**
     * Like loadBitmap, but an image that can not be loaded fails the ad load.
     */
    public static Bitmap loadAdBitmap(int adId, int advertId, String url) {
        Bitmap bitmap = loadBitmap(adId, advertId, url);
        if (bitmap == null) {
            throw new ImageLoadFailException("Image load fail,adId:" + adId + ",advertId:" + advertId + ",url:" + url);
        }
        return bitmap;
    }

    public static Bitmap blurBitmap(String url, Bitmap bitmap) {
        return BlurCache.getBlurredBitmap(url, bitmap);
    }

    public static void clearMemoryCache() {
        MEMORY_CACHE.evictAll();
    }

    /**
     * Drops the memory cache and every downloaded image file.
     */
    public static void clearCache() {
        clearMemoryCache();
        File[] files = getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    // ------------------------------------ views ------------------------------------

    public static void displayImage(ImageView imageView, String url) {
        displayImage(url, imageView, null);
    }

    public static void loadImage(ImageView imageView, String url) {
        displayImage(url, imageView, null);
    }

    public static void loadImage(String url, ImageView imageView, ImageLoadListener listener) {
        displayImage(url, imageView, listener);
    }

    public static void display(String url, ImageView imageView, ImageLoadListener listener) {
        displayImage(url, imageView, listener);
    }

    /**
     * Sets the image on the view on the main thread. The url is kept as a view tag so that a view
     * reused for another url does not get the older image.
     */
    public static void displayImage(final String url, final ImageView imageView, final ImageLoadListener listener) {
        if (imageView == null) {
            return;
        }
        imageView.setTag(R.id.adsdk__image_loader_url, url);
        if (listener != null) {
            listener.onLoadingStarted(url, imageView);
        }
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onLoadingComplete(url, imageView, null);
            }
            return;
        }
        Bitmap cached = MEMORY_CACHE.get(url);
        if (cached != null) {
            show(url, imageView, cached, listener);
            return;
        }
        AdExecutor.runSafely(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(url);
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        show(url, imageView, bitmap, listener);
                    }
                });
            }
        });
    }

    private static void show(String url, ImageView imageView, Bitmap bitmap, ImageLoadListener listener) {
        Object current = imageView.getTag(R.id.adsdk__image_loader_url);
        if (current != null && !current.equals(url)) {
            return;
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        if (listener != null) {
            listener.onLoadingComplete(url, imageView, bitmap);
        }
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
