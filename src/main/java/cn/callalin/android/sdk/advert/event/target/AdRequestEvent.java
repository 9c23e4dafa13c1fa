/*
 * Describes one ad request with no ad view id, extending the event base directly. The constructor
 * fixes the key, deadline, limit, expiry and options. Loaded, paused, title and url start from
 * constructor values and stay writable, while enabled is writable but always starts false.
 */
package cn.callalin.android.sdk.advert.event.target;

import android.support.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.AdItem;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdRequestEvent extends EventTargetBase {

    private boolean loaded;
    private boolean enabled;
    private String title;
    private boolean paused;
    private String url;
    /**
     * Position, timestamp and adItem are not final but have no setters, so they keep their
     * constructor values.
     */
    private int position;
    private long timestamp;
    private final int limit;
    /**
     * Exposed through isEc, not through a getter named after the field.
     */
    private final boolean expired;
    private final long deadline;
    private final String key;
    private final AdOptions adOptions;
    private AdItem adItem;

    /**
     * Twelve arguments in a fixed order; timestamp comes after key and the item comes last, which
     * differs from the field order.
     */
    public AdRequestEvent(AdOptions adOptions, boolean loaded, String title, boolean paused, String url,
                          int position, int limit, boolean expired, long deadline, String key,
                          long timestamp, AdItem item) {
        super(true);
        this.loaded = loaded;
        this.title = title;
        this.paused = paused;
        this.url = url;
        this.position = position;
        this.timestamp = timestamp;
        this.limit = limit;
        this.expired = expired;
        this.deadline = deadline;
        this.key = key;
        this.adOptions = adOptions;
        this.adItem = item;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public String getKey() {
        return key;
    }

    public AdOptions getAdOptions() {
        return adOptions;
    }

    public long getDeadline() {
        return deadline;
    }

    public boolean isEc() {
        return expired;
    }

    public int getLimit() {
        return limit;
    }

    public int getPosition() {
        return position;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }


    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Not set by the constructor, so it reads false until this is called.
     */
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Always returns false, and setLegacy below ignores its argument, so this event never holds
     * any legacy state.
     */
    @Deprecated
    public boolean isLegacy() {
        return false;
    }

    @Deprecated
    public void setLegacy(boolean legacy) {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
