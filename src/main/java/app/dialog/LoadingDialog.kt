/*
 * Builds a loading dialog from an inflated layout that shows the given message, or hides the
 * message view when the message is empty.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView

import cn.callalin.android.core.utils.StringUtils
import cn.callalin.calmetec.R

class LoadingDialog : Dialog {

    constructor(context: Context): super(context)
    constructor(context: Context, themeResId: Int): super(context, themeResId)

    companion object Factory
    {
        fun create(context: Context, message: String): LoadingDialog{
            val view = View.inflate(context, R.layout.calmetec__loading_dialog,null)
            val dialog = LoadingDialog(context, R.style.core__base_dialog)
            val tipText = view.findViewById<TextView>(R.id.tipTextView)
            if(StringUtils.isNotEmpty(message)){
                tipText.text = message
            }else{
                tipText.visibility = View.GONE
            }
            dialog.setContentView(view)
            // Neither a back press nor a touch outside closes the dialog, so the caller must
            // dismiss the instance it gets back.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }
    }
}
