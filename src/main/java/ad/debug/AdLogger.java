/*
 * Static entry points that turn an ad, an ad item, a space id or bare text into the (spaceId,
 * adItemId) pair expected by DebugSettings.addLog, which records a message only while the debug
 * flag is on and the text is non-empty. Every wrapper funnels into logRaw, so all callers share
 * the singleton's bounded queue and background writer.
 */
package ad.debug;

import android.support.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdLogger {
    /**
     * Text not tied to an ad is filed under space 0 and item 0, always with the single DEBUG type.
     */
    public static void log(String text) {
        logRaw(0, 0, text, AdLogType.DEBUG);
    }

    /**
     * The int space id widens to long and item id 0 marks a space-level entry; with no logTypes,
     * addLog records nothing and at most shows an error toast.
     */
    public static void logWithId(int spaceId, String text, AdLogType... logTypes) {
        logRaw(spaceId, 0, text, logTypes);
    }

    /**
     * A null ad is dropped silently; otherwise ad.getId() fills the space slot and the item id
     * stays 0.
     */
    public static void logAd(Ad ad, String text, AdLogType... logTypes) {
        if (ad == null) {
            return;
        }
        logRaw(ad.getId(), 0, text, logTypes);
    }

    /**
     * Null items are dropped; getAdId() fills the space slot and getAdvertId() the item slot, so
     * an item with adId 12 and advertId 345 logs as (12, 345).
     */
    public static void logAdItem(AdItem adItem, String text, AdLogType... logTypes) {
        if (adItem == null) {
            return;
        }
        logRaw(adItem.getAdId(), adItem.getAdvertId(), text, logTypes);
    }

    /**
     * Each entry in logTypes later becomes a separate stored record.
     */
    public static void logRaw(long spaceId, long adItemId, String text, AdLogType... logTypes) {
        DebugSettings.getInstance().addLog(spaceId, adItemId, text, logTypes);
    }

    @Deprecated
    public static void legacyVerbose(int l, String log) {
    }

    @Deprecated
    public static void legacyDebug(int l, String log) {
    }

    @Deprecated
    public static void legacyInfo(int l, String log) {
    }

    @Deprecated
    public static void legacyWarn(int l, String log) {
    }

    @Deprecated
    public static void legacyError(int l, String log) {
    }

    @Deprecated
    public AdLogger(String tag) {
    }

    @Deprecated
    public AdLogger(Object module) {
    }

    @Deprecated
    public AdLogger(Class clazz) {
    }

    @Deprecated
    public void legacyMessageE(String msg) {
    }

    @Deprecated
    public void legacyMessageD(String msg) {
    }

    @Deprecated
    public void legacyMessageC(String msg) {
    }

    @Deprecated
    public void legacyMessageY(String msg) {
    }

    @Deprecated
    public static void legacyVerboseWithTag(int l, int tag, String log) {
    }

    @Deprecated
    public static void legacyDebugWithTag(int l, int tag, String log) {
    }

    @Deprecated
    public static void legacyInfoWithTag(int l, int tag, String log) {
    }

    @Deprecated
    public static void legacyWarnWithTag(int l, int tag, String log) {
    }

    @Deprecated
    public static void legacyErrorWithTag(int l, int tag, String log) {
    }

    @Deprecated
    public static void legacyInfoMessage(String msg) {
    }

    @Deprecated
    public static void legacyTrace(String msg) {
    }

    @Deprecated
    public static void legacyTraceAlt(String msg) {
    }

    @Deprecated
    public static void legacyDebugMessage(String msg) {
    }

    @Deprecated
    public static void legacyErrorMessage(String msg) {
    }

    @Deprecated
    public static void legacyWarnMessage(String msg) {
    }

    @Deprecated
    public void info(String msg) {
    }
}
