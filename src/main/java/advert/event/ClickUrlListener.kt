/*
 * Has the same built/sent callback shape as AdClickTrackListener, taking an ad item and a URL.
 */
package advert.event

import cn.callalin.android.sdk.advert.bean.AdItem

interface ClickUrlListener {

    fun onUrlBuilt(adItem: AdItem, buildUrl: String)

    fun onUrlSent(adItem: AdItem, builfUrl: String)

}
