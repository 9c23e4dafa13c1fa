/*
 * Process-wide singleton that passes a dismissed ad view to every registered listener still alive,
 * holding the listeners only weakly through WeakListenerList.
 */
package startup.dismiss;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdView;

import ad.debug.AdLogger;

/**
 * 广告View消散监听器通知类
 *
 * @see AdDismissListener
 */
public class AdDismissNotifier {

    private static AdDismissNotifier instance = new AdDismissNotifier();

    public static AdDismissNotifier getInstance() {
        return instance;
    }

    /**
     * A listener with no other strong reference can be garbage-collected and then stops receiving
     * calls without notice.
     */
    private WeakListenerList<AdDismissListener> listeners = new WeakListenerList<>();

    public void addListener(AdDismissListener listener) {
        listeners.add(listener);
    }

    public void notifyAdDismiss(final AdView adView, final AdItemHandler adItemHandler) {
        // adItemHandler is dereferenced here before dispatch, so it must be non-null.
        AdLogger.log("【notifyAdDismiss】adId:" + adItemHandler.getAdId() + ",inner:" + adItemHandler.getAdViewInnerId());
        listeners.dispatch(new WeakListenerList.Visitor<AdDismissListener>() {
            @Override
            public boolean visit(AdDismissListener listener) throws Exception {
                listener.onAdDismiss(adView, adItemHandler);
                // Returning false keeps the walk going, so every live listener is called.
                return false;
            }
        });
    }

}
