/*
 * A single shared click listener for the image ad's image view; its handler is empty.
 */
package cn.callalin.android.sdk.advert.priv.item

import android.view.View

internal object ImageAdNoopClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
