package cn.callalin.android.core.utils;

import java.io.IOException;
import java.io.InputStream;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Reading files from the app's assets.
 */
public final class AssetUtils {

    private AssetUtils() {
    }

    /** The whole asset as UTF-8 text, or null when it can't be read. */
    public static String readAssetText(String name) {
        InputStream in = null;
        try {
            in = CallalinConfig.getContext().getAssets().open(name);
            return new String(IoUtils.readStream(in), "UTF-8");
        } catch (IOException e) {
            LogUtils.w("AssetUtils", "can't read asset " + name, e);
            return null;
        } finally {
            IoUtils.close(in);
        }
    }
}
