package cn.callalin.android.sdk.advert.webview.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import advert.support.AdStatistics
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.sdk.advert.webview.AdWebParams

/**
 * Statistics of app downloads started from ad pages: the start of each download and the
 * installs announced by InstallController, counted for the ad of the latest download.
 */
object AdDownloadStatistic {
    @Volatile
    private var lastParams: AdWebParams? = null
    private var initialized = false

    private val installReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val packageName = intent.getStringExtra(DownloadStatusObserver.EXTRA_PACKAGE_NAME) ?: return
            val params = lastParams
            AdStatistics.recordEventWithIds("广告下载-安装成功:" + packageName,
                    params?.spaceId ?: 0, params?.advertId ?: 0)
        }
    }

    @Synchronized
    fun init() {
        if (initialized) {
            return
        }
        initialized = true
        LocalBroadcastManager.getInstance(CallalinConfig.getContext())
                .registerReceiver(installReceiver, IntentFilter(DownloadStatusObserver.INSTALL_SUCCESS_ACTION))
    }

    fun trackDownloadStart(url: String, adWebParams: AdWebParams?) {
        if (adWebParams != null) {
            lastParams = adWebParams
        }
        AdStatistics.recordEventWithIds("广告下载-开始", adWebParams?.spaceId ?: 0, adWebParams?.advertId ?: 0)
    }
}
