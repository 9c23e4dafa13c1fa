/*
 * Keeps advert settings in static volatile fields, filled lazily from the "advert_config" JSON
 * string that ConfigManager supplies. Each getter returns its cached value when it is positive,
 * and otherwise calls loadConfig. loadConfig reads testdrive_tab_hot at once but parses the JSON's
 * "data" object on the AdExecutor pool, so parsed values appear only after that task runs. init
 * schedules a first load in the background.
 */
package advert.support;

import android.support.annotation.RestrictTo;

import cn.callalin.android.core.config.ConfigManager;
import cn.callalin.android.core.utils.StringUtils;

import org.json.JSONObject;

/**
 * 广告配置相关的缓存
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdConfigCache {

    private static volatile boolean testdriveTabHot; // 配置项 testdrive_tab_hot 的缓存值
    /**
     * Here -1, and 0 in the other two number fields, mean "not loaded yet". The getters test for >
     * 0, so a configured 0 or negative value also counts as unset and triggers another load on
     * each call.
     */
    private static volatile float toleranceRate = -1; // 广告容错比例
    private static volatile float imageTextThreshold; // 图片文本阈值
    public static final int DEFAULT_KEEP_DOWNLOAD_SECONDS = 48 * 3600; // 下载保留期，默认48小时
    private static volatile long keepDownloadSeconds; // 配置中的下载保留期（秒）

    public static void init() {
        AdExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                getToleranceRate();
            }
        });
    }

    public static boolean isTestdriveTabHot() {
        return testdriveTabHot;
    }

    public static float getToleranceRate() {
        // 先检查缓存
        if (toleranceRate > 0) {
            return toleranceRate;
        }
        // 最后去读取配置
        loadConfig();
        // loadConfig only schedules the parse, so this can still return the unset value, for
        // example -1 on a first call; the parsed value is seen on later calls.
        return toleranceRate;
    }

    public static float getImageTextThreshold() {
        // 先检查缓存
        if (imageTextThreshold > 0) {
            return imageTextThreshold;
        }
        // 最后去读取配置
        loadConfig();
        return imageTextThreshold;
    }

    /**
     * Nothing happens when advert_config is null or empty. The parse holds the class lock so two
     * loads do not interleave their writes. A missing data object or a parse error leaves the
     * cached values unchanged, while a missing key writes -1.
     */
    public static void loadConfig() {
        final String configJson = ConfigManager.getInstance().getString("advert_config", null);
        if (!StringUtils.isEmpty(configJson)) {
            // 缓存value值
            testdriveTabHot = ConfigManager.getInstance().getBoolean("testdrive_tab_hot", false);
            // 缓存json值
            AdExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (AdConfigCache.class) {
                        try {
                            JSONObject dataJsonObject = new JSONObject(configJson).optJSONObject("data");
                            if (dataJsonObject != null) {
                                toleranceRate = (float) dataJsonObject.optDouble("tolerance_rate", -1);
                                imageTextThreshold = (float) dataJsonObject.optDouble("image_text_threshold", -1);
                                keepDownloadSeconds = dataJsonObject.optLong("keep_download_second", -1);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    public static long getKeepDownloadSeconds() {
        if (keepDownloadSeconds > 0) {
            return keepDownloadSeconds;
        }
        loadConfig();
        // Returns the default of 172800 seconds here rather than the field, even if the scheduled
        // load has already finished.
        return DEFAULT_KEEP_DOWNLOAD_SECONDS;
    }
}
