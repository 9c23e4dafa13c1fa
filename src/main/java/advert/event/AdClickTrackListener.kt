/*
 * Receives an ad item and its click URL, once when built and once when sent.
 */
package advert.event

import cn.callalin.android.sdk.advert.bean.AdItem

interface AdClickTrackListener {

    fun onClickBuilt(adItem: AdItem, buildUrl: String)

    fun onClickSent(adItem: AdItem, buildUrl: String)

}
