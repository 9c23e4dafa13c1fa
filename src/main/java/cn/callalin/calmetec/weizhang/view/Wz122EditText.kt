/*
 * Edit text that starts with its normal background and lets callers switch between the normal and
 * error drawables with setBk. Both constructors call the same init, so inflated instances and ones
 * built in code start with the same background.
 */
package cn.callalin.calmetec.weizhang.view

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet

import cn.callalin.calmetec.R

class Wz122EditText : AppCompatEditText {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    companion object {
        private val errorBackground = R.drawable.calmetec__122_et_error_bk
        private val normalBackground = R.drawable.calmetec__122_et_normal_bk
        private fun getErrorBackground() = errorBackground
        private fun getNormalBackground() = normalBackground
    }

    private fun init() {
        setBk(false)
    }

    /**
     * Replaces the whole background drawable each call.
     */
    fun setBk(isError: Boolean) {
        setBackgroundResource(if (isError) getErrorBackground() else getNormalBackground())
    }

}
