/*
 * Keeps a list of ad ids in private shared preferences and, on a timer, loads the images for those
 * ids. addToPreload appends ids on the thread pool and stores them as a JSON array, and init drops
 * the list when the app's version code has changed. slowCheck and quickCheck post one delayed
 * handler message. When it arrives, doPreload asks AdImageApi for the image URLs of the stored ids
 * and loads each one on the pool, and the handler schedules the next check at the default delay.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.ImageLoaderUtils;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.api.AdImageApi;
import cn.callalin.android.sdk.advert.common.AdLogger;
import cn.callalin.android.sdk.advert.common.AdThreadPool;

import com.alibaba.fastjson.JSON;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class ResourceManager {

    /**
     * Delay in milliseconds used by quickCheck.
     */
    public final static int DELAY_SHORT = 3000;
    /**
     * Interval in milliseconds between repeating checks, one hour by default (60 * 60 * 1000 =
     * 3600000). setPreloadCheckDuration changes it, and slowCheck reads it on each call.
     */
    private static int DELAY_DEFAULT = 60 * 60 * 1000;
    /**
     * Only messages with this what value trigger a preload, and stop removes exactly these.
     */
    private final static int WHAT_THE_FK = 1988;
    /**
     * Preference key for the JSON array of ad ids.
     */
    private final static String SEE_JSON = "__see_json__";
    /**
     * Preference key for the version code recorded at the last clear.
     */
    private final static String SEE_VERSION = "__see_version__";
    /**
     * Name of the shared preferences file.
     */
    public final static String SEE_WHAT_SEE = "__see_what_see__";
    /**
     * Each message runs a preload and then re-arms the default-delay check, so once started the
     * check repeats until stop. The handler is held strongly by this instance, and handlerRef
     * wraps that same handler.
     */
    private final Handler checkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_THE_FK) {
                // doPreload only hands work to the pool and returns, so the next check is
                // scheduled at once rather than after the images finish loading.
                doPreload();
                slowCheck();
            }
        }
    };
    private final WeakReference<Handler> handlerRef = new WeakReference<Handler>(checkHandler);
    final AdLogger logger = new AdLogger(this);
    private final SharedPreferences sp;
    final AdOptions opt = new AdOptions.Builder(-1).build();

    private static ResourceManager instance;

    /**
     * Built lazily under the class lock. Building the instance also builds the no-argument
     * Handler, which binds to the calling thread's Looper, so that thread must have one and it
     * receives every check message.
     */
    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    private ResourceManager() {
        this.sp = CallalinConfig.getContext().getSharedPreferences(SEE_WHAT_SEE, Context.MODE_PRIVATE);
    }

    public void addToPreload(final long adId) {
        AdThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Locking the instance makes load, append and persist one step against other adds.
                // loadAdIds and persist take the same monitor again, which is allowed because the
                // lock is reentrant.
                synchronized (ResourceManager.this) {
                    List<Long> listOfId = loadAdIds();
                    // Null means nothing is stored yet or the stored JSON could not be parsed, so
                    // the list starts empty.
                    if (listOfId == null) {
                        listOfId = new ArrayList<>();
                    }
                    // A duplicate id is ignored, and nothing is written.
                    if (!listOfId.contains(adId)) {
                        logger.info("add ad id:" + adId);
                        listOfId.add(adId);
                        persist(listOfId);
                    }
                }
            }
        });
    }

    public void init() {
        clearIdsByVersion();
    }

    private void clearIdsByVersion() {
        int lastInt = sp.getInt(SEE_VERSION, -1);
        int current = getVersionCode();
        // Example: stored 5, current 6, so the id list is erased and 6 is recorded. If
        // getVersionCode fails, current is -1 and matches the default -1, so nothing is cleared.
        if (current != lastInt) {
            sp.edit().putString(SEE_JSON, null).apply();
            sp.edit().putInt(SEE_VERSION, current).apply();
            logger.warn("remove all preload ids cause of version different,current:" + current + ",lastTime:" + lastInt);
        } else {
            logger.info("version same.");
        }
    }

    private int getVersionCode() {
        // Stays -1 when the package lookup fails.
        int code = -1;
        final PackageManager pm = CallalinConfig.getContext().getPackageManager();
        try {
            code = pm.getPackageInfo(CallalinConfig.getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 按默认间隔检查
     */
    public void slowCheck() {
        // Removing the pending message first means repeated calls reschedule the check instead of
        // stacking several.
        stop();
        newDelayCheckAction(DELAY_DEFAULT);
        logger.info("started.");
    }

    /**
     * 短延迟后检查
     */
    public void quickCheck() {
        stop();
        newDelayCheckAction(DELAY_SHORT);
        logger.info("quickCheck.");
    }

    private void newDelayCheckAction(int delay) {
        final Handler handler = handlerRef.get();
        if (handler != null) {
            logger.info("delay new check action for " + delay);
            final Message objMsg = handler.obtainMessage(WHAT_THE_FK);
            handler.sendMessageDelayed(objMsg, delay);
        }
    }

    public void stop() {
        final Handler handler = handlerRef.get();
        if (handler != null) {
            handler.removeMessages(WHAT_THE_FK);
            logger.info("clear");
        }
    }

    final synchronized List<Long> loadAdIds() {
        // Returns null, not an empty list, when nothing is stored or parsing throws. The exception
        // is discarded.
        final String cache = sp.getString(SEE_JSON, null);
        List<Long> loadedList = null;
        if (!StringUtils.isEmpty(cache)) {
            try {
                loadedList = JSON.parseArray(cache, Long.class);
                logger.info("loaded:" + loadedList);
            } catch (Exception e) {
            }
        }
        return loadedList;
    }

    final synchronized void persist(List<Long> idList) {
        // A null or empty list writes nothing, so the stored array is never replaced by an empty
        // one.
        if (!CollectionUtils.isEmpty(idList)) {
            final String json = JSON.toJSONString(idList);
            if (!StringUtils.isEmpty(json)) {
                sp.edit().putString(SEE_JSON, json).apply();
                logger.info("persist:" + idList);
            }
        }
    }

    final void doPreload() {
        logger.info("slowCheck to preload...");
        // Images load one after another on a single pool thread. An exception stops the remaining
        // URLs and is only printed.
        AdThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Long> listOfId = loadAdIds();
                    List<String> listOfUrl = new AdImageApi(opt).getImageUrls(listOfId);
                    if (!CollectionUtils.isEmpty(listOfUrl)) {
                        logger.info("get " + listOfUrl.size() + " images");
                        long lastTime = System.currentTimeMillis();
                        long allRecord = 0;
                        long record = 0;
                        for (String url : listOfUrl) {
                            logger.info("preload image synchronized:" + url);
                            ImageLoaderUtils.getImageLoader().loadImageSync(url);
                            long nowTime = System.currentTimeMillis();
                            // Time since the previous image finished. Example: start at 0, first
                            // done at 120, second at 300 gives 120 and 180, and a total of 300.
                            record = (nowTime - lastTime);
                            allRecord += record;
                            logger.info("preload success within " + record + " ms");
                            lastTime = nowTime;
                        }
                        logger.info("preload done within " + allRecord + " ms");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setPreloadCheckDuration(int second) {
        // Values below one second are raised to 1, so 0 gives 1000 ms. The new delay takes effect
        // at once because slowCheck reschedules.
        if (second < 1) {
            second = 1;
        }
        DELAY_DEFAULT = (second) * 1000;
        slowCheck();
    }

    public int getPreloadCheckDuration() {
        // Integer division rounds down to whole seconds, for example 3600000 gives 3600.
        return DELAY_DEFAULT / 1000;
    }


}
