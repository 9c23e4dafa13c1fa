/*
 * Holds developer switches in one private SharedPreferences file and per-id substitutions in
 * another, and buffers ad log lines for a background writer. addLog, reached through AdLogger,
 * pushes one LogRecord per log type onto a bounded queue; a worker thread managed by
 * updateLogThread takes records, writes each as an AdLogEntity to AdLogDatabase and toasts ERROR
 * entries. Several getters check the master debug flag first, so their stored values take effect
 * only while it is on, and setDebugEnable both saves the flag and starts or stops the worker.
 */
package ad.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.egg.activity.AdLogGroupActivity;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;
import cn.callalin.android.sdk.advert.egg.data.StartUpMode;
import cn.callalin.android.sdk.advert.egg.db.AdLogDatabase;
import cn.callalin.android.sdk.advert.egg.db.AdLogEntity;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import advert.support.AdExecutor;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DebugSettings {
    /**
     * These keys index debugPrefs; setters write through apply(), so values persist across
     * launches.
     */
    private static final String KEY_DEBUG = "_dbe_";
    private static final String KEY_CLEAR_BEFORE_LOAD = "_clear_before_load_";
    private static final String KEY_START_UP_AUTO_CLOSE = "_start_up_auto_close_";
    private static final String KEY_START_UP_MODE = "_start_up_mode_";
    private static final String KEY_TIME_LOG_ENABLE = "_time_log_enable_";
    private static final String KEY_DEBUG_DOMAIN = "__debug_domain__";
    private static final String KEY_DEBUG_TOAST_ENABLE = "_db_toast_";
    private static final String KEY_IMAGE_CACHE_DISABLED = "__disableImageCache__";

    /**
     * Created eagerly, and the constructor uses CallalinConfig.getContext(), so a context must exist
     * when this class first loads.
     */
    private static DebugSettings instance = new DebugSettings();

    /**
     * 广告日志缓存
     */
    private final BlockingQueue<LogRecord> logQueue = new ArrayBlockingQueue<>(1000);
    /**
     * Holds the flags under the KEY_ constants; replacementPrefs maps keys of the form
     * "originId:<id>" to an int replacement id.
     */
    private final SharedPreferences debugPrefs;
    private final SharedPreferences replacementPrefs;
    /**
     * Only touched inside the synchronized updateLogThread; null until the debug flag starts a
     * worker and again after it is switched off.
     */
    private Thread logThread;

    private boolean loggingActive = false;

    public static DebugSettings getInstance() {
        return instance;
    }

    /**
     * Runs while the class loads through the eager instance, so if the debug flag was saved as
     * true on an earlier run the log worker starts at once.
     */
    private DebugSettings() {
        debugPrefs = CallalinConfig.getContext().getSharedPreferences("__debug_flag__", Context.MODE_PRIVATE);
        replacementPrefs = CallalinConfig.getContext().getSharedPreferences("__debug_replacement__", Context.MODE_PRIVATE);
        updateLogThread();
    }

    /**
     * The lookup defaults to originId itself, and the substitute is returned only while debug is
     * on and it is positive. Example: after setReplacement(12, 34), replaceOriginId(12) gives 34
     * with debug on and 12 with it off; an id with no entry comes back unchanged.
     */
    public int replaceOriginId(int originId) {
        if (isDebugEnable()) {
            Integer replaceId = replacementPrefs.getInt("originId:" + originId, originId);
            if (replaceId > 0) {
                return replaceId;
            }
        }
        return originId;
    }

    /**
     * Origin ids of 0 or below are refused with false; a replacement of 0 or below deletes the
     * mapping instead of storing it, which doubles as a reset.
     */
    public boolean setReplacement(int originId, int replacementId) {
        if (originId <= 0) {
            return false;
        }

        if (replacementId <= 0) {
            replacementPrefs.edit().remove("originId:" + originId).apply();
        } else {
            replacementPrefs.edit().putInt("originId:" + originId, replacementId).apply();
        }
        return true;
    }

    /**
     * Removes the entry whose full key equals the given string, so callers pass a key as it
     * appears in getReplacements, such as "originId:12", not a bare id.
     */
    public boolean removeReplacement(String originId) {
        if (StringUtils.isEmpty(originId)) {
            return false;
        }

        replacementPrefs.edit().remove(originId).apply();
        return true;
    }

    /**
     * Raw view of the replacement file: keys carry the "originId:" prefix and values are the
     * replacement ints; the cast is unchecked.
     */
    public Map<String, Integer> getReplacements() {
        return (Map<String, Integer>) replacementPrefs.getAll();
    }

    public boolean isLoggingActive() {
        return loggingActive;
    }

    public void setLoggingActive(boolean loggingActive) {
        this.loggingActive = loggingActive;
    }

    @Deprecated
    public boolean isDebugEnabledCompat() {
        return isDebugEnable();
    }

    /**
     * The master switch; it defaults to false, so a fresh install has every debug-gated getter
     * return its normal-mode value.
     */
    public boolean isDebugEnable() {
        return debugPrefs.getBoolean(KEY_DEBUG, false);
    }

    /**
     * Unlike the image-cache, clear-before-load and start-up getters, this and isTimeLogEnable
     * ignore the master debug flag.
     */
    public boolean isDebugToastEnable() {
        return debugPrefs.getBoolean(KEY_DEBUG_TOAST_ENABLE, false);
    }


    public void setDebugToastEnable(boolean enable) {
        debugPrefs.edit().putBoolean(KEY_DEBUG_TOAST_ENABLE, enable).apply();
    }

    /**
     * Outside debug mode this reports false whatever is stored, so a leftover setting cannot turn
     * caching off in normal runs.
     */
    public boolean isImageCacheDisabled() {
        if (isDebugEnable()) {
            return debugPrefs.getBoolean(KEY_IMAGE_CACHE_DISABLED, false);
        }

        return false;
    }

    public void setImageCacheDisabled(boolean disabled) {
        debugPrefs.edit().putBoolean(KEY_IMAGE_CACHE_DISABLED, disabled).apply();
    }

    @Deprecated
    public void setDebugEnabledCompat(boolean debugEnabled) {
        setDebugEnable(debugEnabled);
    }

    /**
     * apply() updates the in-memory value at once, so updateLogThread sees the new flag straight
     * away and starts or stops the worker to match.
     */
    public void setDebugEnable(boolean debug) {
        debugPrefs.edit().putBoolean(KEY_DEBUG, debug).apply();
        updateLogThread();
    }

    public void setTimeLogEnable(boolean debug) {
        debugPrefs.edit().putBoolean(KEY_TIME_LOG_ENABLE, debug).apply();
    }

    public boolean isClearBeforeLoad() {
        return isDebugEnable() && debugPrefs.getBoolean(KEY_CLEAR_BEFORE_LOAD, false);
    }

    public void setClearBeforeLoad(boolean enable) {
        debugPrefs.edit().putBoolean(KEY_CLEAR_BEFORE_LOAD, enable).apply();
    }

    /**
     * With debug off the answer is always true; with it on, the stored value also defaults to
     * true, so only an explicit false yields false.
     */
    public boolean isStartUpAutoClose() {
        return !isDebugEnable() || debugPrefs.getBoolean(KEY_START_UP_AUTO_CLOSE, true);
    }

    public void setStartUpAutoClose(boolean autoClose) {
        debugPrefs.edit().putBoolean(KEY_START_UP_AUTO_CLOSE, autoClose).apply();
    }

    /**
     * Debug off forces AUTO; a stored string that is no enum name makes valueOf throw, which also
     * falls back to AUTO.
     */
    public StartUpMode getStartUpMode() {
        if (!isDebugEnable()) {
            return StartUpMode.AUTO;
        }
        try {
            return StartUpMode.valueOf(debugPrefs.getString(KEY_START_UP_MODE, StartUpMode.AUTO.name()));
        } catch (Exception e) {
            return StartUpMode.AUTO;
        }
    }

    /**
     * A null mode is saved as AUTO's name so getStartUpMode can parse it back.
     */
    public void setStartUpMode(StartUpMode mode) {
        String startUpMode = mode == null ? StartUpMode.AUTO.name() : mode.name();
        debugPrefs.edit().putString(KEY_START_UP_MODE, startUpMode).apply();
    }

    public boolean isTimeLogEnable() {
        return debugPrefs.getBoolean(KEY_TIME_LOG_ENABLE, false);
    }

    public void setDebugDomain(String debugDomain) {
        debugPrefs.edit().putString(KEY_DEBUG_DOMAIN, debugDomain).apply();
    }

    /**
     * Gated on CallalinConfig.isDebug(), not on this class's debug flag.
     */
    public String getDebugDomain() {
        return CallalinConfig.isDebug() ? debugPrefs.getString(KEY_DEBUG_DOMAIN, null) : null;
    }

    /**
     * The delete runs through CallalinConfig.execute instead of on the caller's thread, and
     * failures are only printed.
     */
    void clearLogsAsync() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdLogDatabase.getInstance().clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void addLog(long spaceId, long adItemId, String log, AdLogType... logTypes) {
        addLog(spaceId, adItemId, log, null, logTypes);
    }

    /**
     * Nothing happens unless debug is on and the text is non-empty; with no types the entry is
     * refused and only an error toast, if toasts are enabled, reports it. The line is echoed once
     * to logcat with the current queue depth, then one record is queued per type, so {INFO, ERROR}
     * yields two stored rows. offer never blocks: with 1000 records pending, new ones are dropped
     * with a logcat message.
     */
    public void addLog(long spaceId, long adItemId, String log, Ad ad, AdLogType... logTypes) {
        if (getInstance().isDebugEnable() && !StringUtils.isEmpty(log)) {
            if (logTypes == null || logTypes.length == 0) {
                showErrorToast("AdLogType not found! with '" + log + "'");
                return;
            }
            LogUtils.e("ad-sdk[" + logQueue.size() + "]", "[adId:" + spaceId + "] " + log);
            for (AdLogType logType : logTypes) {
                LogRecord record = new LogRecord(spaceId, adItemId, log, ad, logType);
                if (!logQueue.offer(record)) {
                    LogUtils.e("adsdk", "log queque too full to enqueue");
                }
            }
        }
    }

    /**
     * Synchronized so concurrent toggles see a consistent logThread and do not start a second
     * worker. Switching off discards pending records and interrupts the worker; its take() then
     * throws, the loop re-checks the flag and ends.
     */
    private synchronized void updateLogThread() {
        if (isDebugEnable()) {
            if (logThread == null) {
                logThread = createLogThread();
                AdExecutor.runSafely(logThread);
            }
        } else {
            if (logThread != null) {
                logQueue.clear();
                logThread.interrupt();
                logThread = null;
            }
        }
    }

    void openLogGroup(int spaceId) {
        AdLogGroupActivity.launch(spaceId);
    }

    /**
     * Shows only when toasts are enabled and the text is non-empty.
     */
    public static void showErrorToast(String list) {
        if (getInstance().isDebugToastEnable() && !StringUtils.isEmpty(list)) {
            ToastUtils.showToast(list);
        }
    }

    /**
     * Carries one queued entry from addLog to the worker; ad is set only through the five-argument
     * addLog.
     */
    static class LogRecord {
        long spaceId;
        long adItemId;
        String log;
        Ad ad;
        AdLogType logType;

        LogRecord(long spaceId, long adItemId, String log, Ad ad, AdLogType logType) {
            this.spaceId = spaceId;
            this.adItemId = adItemId;
            this.log = log;
            this.ad = ad;
            this.logType = logType;
        }
    }

    /**
     * The worker loops while the debug flag stays on, blocking in take() when the queue is empty.
     * Each record becomes an AdLogEntity stamped with the time it is written, not the time addLog
     * ran. The ad is serialized with fastjson only for TYPE_DB_DATA records that carry one, and
     * ERROR records also raise a toast after the insert.
     */
    @NonNull
    private Thread createLogThread() {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                while (isDebugEnable()) {
                    try {
                        LogRecord item = logQueue.take();
                        AdLogEntity entity = new AdLogEntity();
                        entity.setSpaceId(item.spaceId);
                        entity.setAdItemId(item.adItemId);
                        entity.setCreateTime(System.currentTimeMillis());
                        entity.setLog(item.log);
                        entity.setType(item.logType.name());
                        if (item.ad != null && item.logType == AdLogType.TYPE_DB_DATA) {
                            entity.setAdJson(JSON.toJSONString(item.ad));
                        }

                        AdLogDatabase.getInstance().getDb().insert(entity);
                        if (item.logType == AdLogType.ERROR) {
                            showErrorToast(item.log);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
