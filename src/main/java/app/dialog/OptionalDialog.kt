/*
 * Fragment dialog that shows a content text with either a cancel/confirm button pair or a single
 * done button, and hands each click to a matching listener. Callers configure it through chained
 * setters that return the same instance. onCreateView reads those settings only once, when
 * bindViews applies them to the inflated layout, so setters called after the view exists do not
 * change what is shown. A button whose listener was never set does nothing when clicked.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.callalin.calmetec.R
import cn.callalin.calmetec.utils.ResultConsumer
import cn.callalin.calmetec.views.BaseDialog

/**
 * 两个按钮的Dialog（使用setShowDoneButton(boolean)可改为只显示一个按钮）.
 */
class OptionalDialog : BaseDialog(), View.OnClickListener {

    private var showDoneButton: Boolean = false
    private var content: String? = null

    private var cancelListener: ResultConsumer<OptionalDialog>? = null
    private var confirmListener: ResultConsumer<OptionalDialog>? = null
    private var doneListener: ResultConsumer<OptionalDialog>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = View.inflate(context, R.layout.calmetec__dialog_optional_no_title, null)
        bindViews(view)
        return view
    }

    /**
     * Each button id maps to its own listener, which receives this dialog as its argument. Clicks
     * from any other id are ignored.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.tv_cancel
                    ->cancelListener?.accept(this)
            R.id.tv_done
                    ->doneListener?.accept(this)
            R.id.tv_confirm
                    ->confirmListener?.accept(this)
            else ->{

            }
        }
    }

    private fun bindViews(view: View) {
        val tvContent = view.findViewById<TextView>(R.id.tv_content)

        // The buttons are looked up as nullable, so a layout without one of them skips that
        // button's listener and visibility change instead of failing.
        var tvCancel = view.findViewById<TextView?>(R.id.tv_cancel)
        var tvConfirm = view.findViewById<TextView?>(R.id.tv_confirm)

        val llTwoBtn = view.findViewById<View?>(R.id.ll_two_btn)
        val tvDone = view.findViewById<TextView?>(R.id.tv_done)

        tvCancel?.setOnClickListener(this)
        tvConfirm?.setOnClickListener(this)
        tvDone?.setOnClickListener(this)

        // Both the two-button row and the done button exist in the layout, and exactly one of them
        // is made visible here.
        if(showDoneButton){
            llTwoBtn?.setVisibility(View.GONE)
            tvDone?.setVisibility(View.VISIBLE)
        }else{
            llTwoBtn?.setVisibility(View.VISIBLE)
            tvDone?.setVisibility(View.GONE)
        }
        // If no content was set, the text view keeps whatever text the layout gives it.
        content?.let {
            tvContent.setText(it)
        }
    }

    fun setContent(text: String): OptionalDialog {
        this.content = text
        return this
    }

    /**
     * 为true时只显示一个按钮（隐藏取消和确定按钮）.
     */
    fun setShowDoneButton(showDoneButton: Boolean): OptionalDialog {
        this.showDoneButton = showDoneButton
        return this
    }

    fun setCancelListener(cancelListener: ResultConsumer<OptionalDialog>): OptionalDialog {
        this.cancelListener = cancelListener
        return this
    }

    fun setConfirmListener(confirmListener: ResultConsumer<OptionalDialog>): OptionalDialog {
        this.confirmListener = confirmListener
        return this
    }

    fun setDoneListener(doneListener: ResultConsumer<OptionalDialog>): OptionalDialog {
        this.doneListener = doneListener
        return this
    }

}
