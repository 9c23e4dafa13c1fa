/*
 * Receives each event sent by AdEventDispatcher.dispatchShow, with the position, ad and ad item.
 */
package advert.event

import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem

interface AdShowListener {

    fun onAdShow(position: Int, ad: Ad, adItem: AdItem)

}
