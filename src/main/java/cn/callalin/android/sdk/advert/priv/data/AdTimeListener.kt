/*
 * A callback that receives a time value through onTick; AdViewManager stores registrations of it.
 */
package cn.callalin.android.sdk.advert.priv.data

interface AdTimeListener {

    fun onTick(time: Long)

}
