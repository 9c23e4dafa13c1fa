/*
 * Binds a text-only ad item. display() looks up the title, content, label, cancel and confirm
 * views, builds an AdItemHandler from this item's ids and options, and shows each text only when
 * the handler's value is non-empty. Nothing is held after display(), so release() has nothing to
 * free.
 */
package cn.callalin.android.sdk.advert.priv.item

import android.support.annotation.RestrictTo
import android.view.View
import android.widget.TextView

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.core.utils.StringUtils
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdLoader2
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem

/**
 * Constructor arguments go straight to the base class; the view must contain title, content,
 * label, cancel and confirm children, and the casts in display() throw if an id is missing or of
 * another type.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class TextAdItemView(
        view: View,
        ad: Ad?,
        item: AdItem?,
        adOptions: AdOptions,
        adViewInnerId: Int,
        position: Int,
        adRequestResult: AdLoader2.AdLoadResult
) : AbstractAdItemView(view, ad, item, adOptions, adViewInnerId, position, adRequestResult) {

    override fun release() {}

    override fun display() {
        val titleTextView = view.findViewById(R.id.title) as TextView
        val contentTextView = view.findViewById(R.id.content) as TextView
        val cancelView = view.findViewById<View>(R.id.cancel)
        val confirmView = view.findViewById<View>(R.id.confirm)
        val labelTextView = view.findViewById(R.id.label) as TextView

        // A fresh handler is built from the same arguments the base class received, and supplies
        // the label, title and text.
        val handler = AdItemHandler(adViewInnerId, ad, item, adOptions)

        // An empty label uses INVISIBLE so its space is kept, while an empty title or content uses
        // GONE and collapses.
        if (StringUtils.isEmpty(handler.label)) {
            labelTextView.visibility = View.INVISIBLE
        } else {
            labelTextView.visibility = View.VISIBLE
            labelTextView.text = handler.label
        }

        if (StringUtils.isEmpty(handler.adTitle)) {
            titleTextView.visibility = View.GONE
        } else {
            titleTextView.visibility = View.VISIBLE
            titleTextView.text = handler.adTitle
        }
        if (StringUtils.isEmpty(handler.adText)) {
            contentTextView.visibility = View.GONE
        } else {
            contentTextView.visibility = View.VISIBLE
            contentTextView.text = handler.adText
        }

        cancelView.setOnClickListener(CancelClickListener)
        confirmView.setOnClickListener(ConfirmClickListener)
        // Removes any click listener from the root view, leaving cancel and confirm as the only
        // views given handlers here.
        view.setOnClickListener(null)
    }

    private object CancelClickListener : View.OnClickListener {
        override fun onClick(v: View) {

        }
    }

    private object ConfirmClickListener : View.OnClickListener {
        override fun onClick(v: View) {

        }
    }
}
