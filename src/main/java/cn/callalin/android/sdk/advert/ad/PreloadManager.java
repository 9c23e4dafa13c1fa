/*
 * Keeps a persisted list of ad ids and periodically preloads the image resources linked to them.
 * addAdId appends ids on a background executor, and the list is stored as JSON in
 * SharedPreferences. init clears that list whenever the app's version code differs from the stored
 * one. A main-looper Handler gets the check message, starts the preload on the executor and
 * schedules the next check. Checks start only when quickCheck or setCheckIntervalSeconds schedules
 * the first message.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RestrictTo;

import ad.api.AdResourceRequest;
import ad.debug.AdLogger;
import advert.support.AdExecutor;
import advert.support.ImageLoader;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;

import com.alibaba.fastjson.JSON;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PreloadManager {
    private static final String PREFS_NAME = "__see_what_see__";
    private static final String KEY_PRELOAD_IDS = "__see_json__";
    private static final String KEY_VERSION = "__see_version__";

    // 检查更新的频率
    private int checkIntervalMillis = 60 * 60 * 1000;
    /**
     * The message code is used for both scheduling and removal, so stop() cancels any pending
     * check.
     */
    private static final int MSG_CHECK = 1988;
    private final Handler handler;
    /**
     * The handler field also holds the handler, so it stays reachable for scheduling and stopping.
     */
    private final WeakReference<Handler> handlerRef;
    /**
     * Built once with the id -1 and reused for every resource request.
     */
    private final AdOptions adOptions;
    private final SharedPreferences sp;
    private static final int QUICK_CHECK_DELAY = 3 * 1000;

    private PreloadManager() {
        adOptions = new AdOptions.Builder(-1).build();
        sp = CallalinConfig.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Bound to the main looper, so checks are handled on the main thread while the network and
        // image work runs on AdExecutor.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_CHECK) {
                    // 在子线程中预加载资源，并重新开启定时检查
                    preloadImages();
                    startChecks();
                }
            }
        };
        this.handlerRef = new WeakReference<>(handler);
    }

    private static PreloadManager instance;

    public static synchronized PreloadManager getInstance() {
        if (instance == null) {
            instance = new PreloadManager();
        }
        return instance;
    }

    /**
     * The read, update and save happen under the instance lock, the same monitor as loadIds and
     * saveIds, so two concurrent additions cannot overwrite each other's list; an id already
     * present is not saved again.
     */
    void addAdId(final long adId) {
        AdExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (PreloadManager.this) {
                    List<Long> adIds = loadIds();
                    if (adIds == null) {
                        adIds = new ArrayList<>();
                    }
                    if (!adIds.contains(adId)) {
                        AdLogger.log("add ad id:" + adId);
                        adIds.add(adId);
                        saveIds(adIds);
                    }
                }
            }
        });
    }

    public void init() {
        checkVersion();
    }

    private void checkVersion() {
        int savedVersion = sp.getInt(KEY_VERSION, -1);
        int currentVersionCode = getVersionCode();
        // If the version lookup fails and nothing was saved, both values are -1, the versions
        // count as the same, and the ids are kept.
        if (currentVersionCode != savedVersion) {
            // A null value is written because saveIds never persists an empty list, so this is the
            // only way the stored ids get cleared.
            sp.edit().putString(KEY_PRELOAD_IDS, null).apply();
            sp.edit().putInt(KEY_VERSION, currentVersionCode).apply();
            AdLogger.log("remove all preload ids cause of version different,current:" + currentVersionCode + ",lastTime:" + savedVersion);
        } else {
            AdLogger.log("version same.");
        }
    }

    private int getVersionCode() {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = CallalinConfig.getContext().getPackageManager().getPackageInfo(CallalinConfig.getContext().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void startChecks() {
        // Pending checks are removed before scheduling, so the handler loop and explicit calls
        // never leave two checks queued.
        stop();
        scheduleCheck(checkIntervalMillis);
        AdLogger.log("started.");
    }

    void quickCheck() {
        stop();
        scheduleCheck(QUICK_CHECK_DELAY);
        AdLogger.log("quickCheck.");
    }

    private void scheduleCheck(int delay) {
        // If the reference has been cleared, nothing is scheduled.
        Handler handler = handlerRef.get();
        if (handler != null) {
            AdLogger.log("delay new check action for " + delay);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_CHECK), delay);
        }
    }

    public void stop() {
        Handler handler = handlerRef.get();
        if (handler != null) {
            handler.removeMessages(MSG_CHECK);
            AdLogger.log("clear");
        }
    }

    private synchronized List<Long> loadIds() {
        String string = sp.getString(KEY_PRELOAD_IDS, null);
        // Returns null, not an empty list, when nothing is stored or the JSON cannot be parsed;
        // callers must allow for null.
        if (!StringUtils.isEmpty(string)) {
            try {
                List<Long> list = JSON.parseArray(string, Long.class);
                AdLogger.log("loaded:" + list);
                return list;
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    private synchronized void saveIds(List<Long> ids) {
        // An empty or null list is not written, so the stored ids stay as they were.
        if (CollectionUtils.isEmpty(ids)) return;
        String keyString = JSON.toJSONString(ids);

        if (StringUtils.isEmpty(keyString)) return;
        sp.edit().putString(KEY_PRELOAD_IDS, keyString).apply();
        AdLogger.log("persist:" + ids);
    }

    private void preloadImages() {
        AdLogger.log("slowCheck to preload...");
        // 异步预加载图片
        AdExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdResourceRequest request = new AdResourceRequest(adOptions);
                    // Any exception here or in a preload ends the whole batch, and the remaining
                    // URLs wait for the next check.
                    List<String> urls = request.fetchResourceUrls(loadIds());
                    if (!CollectionUtils.isEmpty(urls)) {
                        AdLogger.log("get " + urls.size() + " images");
                        long startTime = System.currentTimeMillis();
                        long totalCost = 0;
                        for (String url : urls) {
                            AdLogger.log("preload image synchronized:" + url);
                            ImageLoader.preload(url);
                            // Each cost is the time since the previous image finished, so
                            // totalCost is the time for the whole loop.
                            long end = System.currentTimeMillis();
                            long cost = end - startTime;
                            AdLogger.log("preload success within " + cost + " ms");
                            totalCost += cost;
                            startTime = end;
                        }
                        AdLogger.log("preload done within " + totalCost + " ms");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 只修改预加载的时间频率，不改变已有的数据
     *
     * @param seconds 检查更新的时间间隔。一旦调用后，将重新开启预加载检查
     */
    void setCheckIntervalSeconds(int seconds) {
        // Values below one second are raised to one; for example, 0 gives 1000 ms. Any call
        // restarts checking with the new interval.
        if (seconds < 1) {
            seconds = 1;
        }
        this.checkIntervalMillis = seconds * 1000;
        startChecks();
    }

    /**
     * Integer division, so an interval of 1500 ms would read back as 1.
     */
    int getCheckIntervalSeconds() {
        return this.checkIntervalMillis / 1000;
    }


}
