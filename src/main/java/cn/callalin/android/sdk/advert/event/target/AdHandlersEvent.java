/*
 * Carries the ad, item and options for one ad view. It also holds two values that are set after
 * construction, a handler list and a ready flag, which code holding the event can fill in through
 * the setters.
 */
package cn.callalin.android.sdk.advert.event.target;

import android.support.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

import java.util.List;

/**
 * 广告Handler对象事件
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdHandlersEvent extends AdEventBase {

    /**
     * Null until setHandlers is called; the list reference is stored as given, not copied.
     */
    private List<AdItemHandler.HandlerEntry> handlers;
    private final AdOptions adOptions;
    /**
     * Starts false; only setAdReady changes it.
     */
    private boolean adReady;

    @Deprecated
    public AdHandlersEvent(int adViewInnerId, Ad adControllable, AdItem adItemControllable, AdOptions adOptions) {
        super(true, adViewInnerId, adControllable, adItemControllable);
        this.adOptions = adOptions;
    }

    public AdOptions getAdOptions() {
        return adOptions;
    }

    @Deprecated
    public List<AdItemHandler.HandlerEntry> getHandlers() {
        return handlers;
    }

    @Deprecated
    public void setHandlers(List<AdItemHandler.HandlerEntry> handlers) {
        this.handlers = handlers;
    }

    public boolean isAdReady() {
        return adReady;
    }

    public void setAdReady(boolean adReady) {
        this.adReady = adReady;
    }
}
