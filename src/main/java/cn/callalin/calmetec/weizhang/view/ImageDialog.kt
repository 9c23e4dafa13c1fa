/*
 * A plain dialog holding one image view; the content is inflated in init, so setImage and
 * setImageDrawable work right after construction, and tapping the image dismisses the dialog.
 */
package cn.callalin.calmetec.weizhang.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.view.View
import android.widget.ImageView

import cn.callalin.calmetec.R

/**
 * 查看图片的dialog
 * 图片可以通过[setImage]设置
 */
class ImageDialog(context: Context) : Dialog(context, R.style.CalmetecDialogNoTitleStyle), View.OnClickListener {

    private var imageView: ImageView? = null

    init {
        initView()
    }

    override fun onClick(v: View) {
        dismiss()
    }

    /**
     * 设置Drawable
     */
    fun setImage(@DrawableRes imageRes: Int) {
        imageView?.setImageResource(imageRes)
    }

    fun setImageDrawable(drawable: Drawable) {
        imageView?.setImageDrawable(drawable)
    }

    private fun initView() {
        setContentView(View.inflate(context, R.layout.calmetec__dialog_image, null))

        // Null if the layout has no such view, in which case both setters do nothing.
        imageView = findViewById<View>(R.id.dialog_image) as ImageView?
        imageView?.setOnClickListener(this)
    }
}
