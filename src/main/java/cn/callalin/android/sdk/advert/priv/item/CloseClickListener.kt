/*
 * A single shared click listener for the close view; its handler does nothing.
 */
package cn.callalin.android.sdk.advert.priv.item

import android.view.View

internal object CloseClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
