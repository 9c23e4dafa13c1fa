/*
 * A dialog fragment with cancel and confirm buttons; both dismiss it, and confirm then passes the
 * clicked view to the listener set by withConfirmListener, which returns the dialog so calls can
 * be chained.
 */
package cn.callalin.calmetec.weizhang.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.callalin.calmetec.R
import cn.callalin.calmetec.views.BaseDialog

class NotSupportDialog : BaseDialog() {

    private var onClickListener: View.OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.calmetec__dialog_wz_deal_not_support, container, false)
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
                // The listener is read at click time, so it may be set after the view is created;
                // if none is set, confirm only dismisses the dialog.
                onClickListener?.onClick(v)
            }
        })

        return view
    }

    fun withConfirmListener(onClickListener: View.OnClickListener): NotSupportDialog {
        this.onClickListener = onClickListener
        return this
    }
}
