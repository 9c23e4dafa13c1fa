/*
 * Collects ad show and click-tracking listeners in two separate WeakListenerList instances and
 * sends events to them. Callers register with addShowListener or addClickTrackListener. Each
 * dispatch method wraps its arguments in a small Visitor object and hands it to that list's
 * dispatch. Because the two kinds use separate lists, a listener only hears the kind of event it
 * registered for.
 */
package advert.event

import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import startup.dismiss.WeakListenerList

object AdEventDispatcher {

    private val showListeners = WeakListenerList<AdShowListener>()
    private val clickListeners = WeakListenerList<AdClickTrackListener>()

    fun addShowListener(l: AdShowListener) {
        showListeners.add(l)
    }

    fun dispatchShow(position: Int, ad: Ad, adItem: AdItem) {
        showListeners.dispatch(ShowEvent(position, ad, adItem))
    }

    /**
     * Carries one show event's arguments and passes them unchanged to each listener it visits. It
     * always returns false after the call.
     */
    internal class ShowEvent(private val position: Int, private val ad: Ad, private val adItem: AdItem) :
            WeakListenerList.Visitor<AdShowListener> {
        override fun visit(t: AdShowListener): Boolean {
            t.onAdShow(position, ad, adItem)
            return false
        }
    }

    fun dispatchClickBuilt(adItem: AdItem, buildUrl: String) {
        clickListeners.dispatch(ClickBuiltEvent(adItem, buildUrl))
    }

    fun dispatchClickSent(adItem: AdItem, buildUrl: String) {
        clickListeners.dispatch(ClickSentEvent(adItem, buildUrl))
    }

    internal class ClickBuiltEvent(private val adItem: AdItem, private val buildUrl: String) :
            WeakListenerList.Visitor<AdClickTrackListener> {
        /**
         * Unlike ShowEvent, the listener parameter is nullable here, and a null listener is
         * skipped without notification.
         */
        override fun visit(t: AdClickTrackListener?): Boolean {
            t?.onClickBuilt(adItem, buildUrl)
            return false
        }
    }

    internal class ClickSentEvent(private val adItem: AdItem, private val buildUrl: String) :
            WeakListenerList.Visitor<AdClickTrackListener> {
        override fun visit(t: AdClickTrackListener?): Boolean {
            t?.onClickSent(adItem, buildUrl)
            return false
        }
    }

    fun addClickTrackListener(mcClickTrackListener: AdClickTrackListener) {
        clickListeners.add(mcClickTrackListener)
    }
}
