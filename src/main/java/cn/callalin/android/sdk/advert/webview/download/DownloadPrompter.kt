/*
 * Decides how to go ahead with a download based on the current network before running the caller's
 * action. A mobile connection asks for confirmation in a dialog, Wi-Fi starts at once, and no
 * connection only shows a toast. In every case where the download starts, a toast is shown right
 * before the action runs.
 */
package cn.callalin.android.sdk.advert.webview.download

import android.app.AlertDialog
import android.content.DialogInterface
import android.support.annotation.RestrictTo

import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.core.ui.ToastUtils
import cn.callalin.android.core.utils.NetworkUtils

import advert.support.AdUtils

@RestrictTo(RestrictTo.Scope.LIBRARY)
object DownloadPrompter {

    /**
     * Lets the dialog's click listener reach the private downloadDirectly through the object
     * instance.
     */
    private fun download(prompter: cn.callalin.android.sdk.advert.webview.download.DownloadPrompter, action: () -> Unit) {
        prompter.downloadDirectly(action)
    }

    fun checkAndDownload(action: () -> Unit) {
        // Mobile is checked first, so the dialog is shown if both checks report a connection.
        if (NetworkUtils.isMobileConnected()) {
            confirmMobileDownload(action)
        } else if (NetworkUtils.isWifiConnected()) {
            downloadDirectly(action)
        } else {
            showNetworkError()
        }
    }
    private fun showNetworkError() {
        ToastUtils.showToast("请检查网络后再尝试下载")
    }
    private fun confirmMobileDownload(action: () -> Unit) {
        showMobileDialog(object: DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface?, i: Int) {
                di!!.dismiss()
                download(this@DownloadPrompter, action)
            }
        })
    }

    private fun downloadDirectly(action: () -> Unit) {
        ToastUtils.showToast("开始下载，请到通知栏查看进度")
        action()
    }
    private fun showMobileDialog(listener: DialogInterface.OnClickListener) {
        var activity = CallalinConfig.getCurrentActivity()
        if (AdUtils.isActivityValid(activity)) {
            return
        }
        // The dialog is not cancelable, so the user must pick a button. The negative button only
        // dismisses the dialog and leaves the action unrun.
        AlertDialog.Builder(activity)
                .setTitle("友情提示")
                .setMessage("您当前处于移动网络，下载将消耗流量，是否下载？")
                .setNegativeButton("否", DismissClickListener.DISMISS)
                .setPositiveButton("是", listener)
                .setCancelable(false)
                .create().show()
    }

    class DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog!!.dismiss()
        }
        /**
         * One shared instance serves every dialog, since it keeps no state.
         */
        companion object {
            val DISMISS = DismissClickListener()
        }
    }
}
