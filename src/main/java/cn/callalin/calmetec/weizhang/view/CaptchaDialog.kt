/*
 * A captcha dialog that cannot be cancelled: it inflates its layout, shows a captcha bitmap scaled
 * to the image view's width and collects typed input. Callers attach refresh, submit and close
 * actions through the setter methods, and they drive the submit button's loading state and the
 * error display. showError sets an error background on the input and pushes the submit button
 * down. Clicking or typing in the input restores the normal background, but the error text and the
 * margin stay.
 */
package cn.callalin.calmetec.weizhang.view

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.callalin.android.core.utils.DimenUtils
import cn.callalin.calmetec.R
import cn.callalin.calmetec.utils.CalmetecUtils
import cn.callalin.calmetec.views.SubmitButton

/**
 * 验证码界面
 */
class CaptchaDialog(context: Context) : Dialog(context, R.style.CalmetecDialogNoTitleStyle), TextWatcher, View.OnClickListener {

    private var captchaInput: EditText? = null
    private var errorTips: TextView? = null
    private var submitButton: SubmitButton? = null
    private var finishButton: ImageView? = null
    private var captchaImage: ImageView? = null
    private var refreshButton: TextView? = null

    init {
        val rootView = View.inflate(getContext(), R.layout.calmetec__dialog_captcha, null)
        setContentView(rootView)
        initViews(rootView)
    }

    fun getInputText(): String = captchaInput?.text.toString()

    /**
     * Keeps the bitmap's aspect ratio against the view's layout width. Example: width 200 and a
     * 120x40 bitmap give a height of 66 (66.67 truncated).
     */
    fun setCaptchaBitmap(bitmap: Bitmap) {
        val lp = captchaImage?.layoutParams
        val w = lp?.width ?: 100
        lp?.height = (w.toFloat() * (bitmap.height.toFloat() / bitmap.width.toFloat())).toInt()
        captchaImage?.layoutParams = lp
        captchaImage?.setImageBitmap(bitmap)
    }

    fun clearInput() {
        captchaInput?.setText("")
    }

    /**
     * Runs the listener set by setRefreshListener, so a caller can reload the image the same way a
     * tap does.
     */
    fun refresh() {
        refreshButton?.performClick()
    }

    /**
     * Empty tips leave the dialog unchanged. The 35dp top margin makes room for the error text and
     * is never reset here.
     */
    fun showError(tips: String) {
        if (!TextUtils.isEmpty(tips)) {
            errorTips?.visibility = View.VISIBLE
            errorTips?.text = tips
            val lp = submitButton?.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = DimenUtils.dip2px(35f)
            submitButton?.layoutParams = lp
            captchaInput?.setBackgroundResource(R.drawable.calmetec__bg_captcha_input_error)
        }
    }

    fun startLoading() {
        submitButton?.startLoading()
    }

    fun stopLoading() {
        submitButton?.stopLoading()
    }

    /**
     * Only the input field registers this listener, so its id is the only case.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.captcha_input -> {
                resetInputStyle()
                CalmetecUtils.CaptchaDialog.clickEnterCaptcha()
            }
        }
    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * Any edit restores the normal input background right away.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        resetInputStyle()
    }

    fun setRefreshListener(refreshListener: View.OnClickListener) {
        refreshButton?.setOnClickListener(refreshListener)
    }

    fun setSubmitListener(submitListener: View.OnClickListener) {
        submitButton?.setOnClickListener(submitListener)
    }

    fun setFinishListener(finishListener: View.OnClickListener) {
        finishButton?.setOnClickListener(finishListener)
    }

    private fun initViews(rootView: View) {
        // Back presses and outside touches don't dismiss the dialog, so closing it is left to
        // callers, such as through the finish listener.
        setCancelable(false)
        finishButton = rootView.findViewById(R.id.captcha_finish)
        captchaImage = rootView.findViewById(R.id.captcha_image)
        refreshButton = rootView.findViewById(R.id.captcha_refresh_image)
        // Underlines the refresh text and keeps the other paint flags.
        refreshButton?.paint?.let { it.flags = it.flags or Paint.UNDERLINE_TEXT_FLAG }
        captchaInput = rootView.findViewById(R.id.captcha_input)
        errorTips = rootView.findViewById(R.id.captcha_error_tips)
        submitButton = rootView.findViewById(R.id.captcha_submit)
        // The dialog itself handles the input's clicks and text changes, and both lead to
        // resetInputStyle.
        captchaInput?.setOnClickListener(this)
        captchaInput?.addTextChangedListener(this)
    }

    private fun resetInputStyle() {
        captchaInput?.setBackgroundResource(R.drawable.calmetec__bg_captcha_input)
    }
}
