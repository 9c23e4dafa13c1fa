/*
 * Hosts an AdWebFragment built from the intent extras and forwards back presses and WebHost
 * callback registration to it. launch builds those extras through AdWebFragment.createArguments
 * and starts the activity from the configured context. Listener cleanup is attempted on pause,
 * stop and destroy, but runs only once the activity is finishing.
 */
package cn.callalin.android.sdk.advert.webview

import android.content.Intent
import android.os.Bundle
import android.support.annotation.RestrictTo
import android.support.v4.app.Fragment
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.core.config.CallalinActivity
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.core.webview.HtmlExtra
import webhost.WebHost

/**
 * 广告中心使用的Web页面
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdWebActivity : CallalinActivity(), WebHost.IndexedCallbackHost, WebHost.CallbackHost {
    private var adWebFragment: AdWebFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.adsdk__ad_activity_webview)

        val fragmentName = AdWebFragment::class.java.name
        // The intent extras become the fragment's arguments; commitAllowingStateLoss avoids an
        // exception if the commit lands after state has been saved.
        adWebFragment = Fragment.instantiate(this, fragmentName, intent.extras) as AdWebFragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, adWebFragment!!)
            .commitAllowingStateLoss()

    }

    override fun getStatName(): String {
        return "广告网页"
    }

    /**
     * Registrations made while adWebFragment is still null, before onCreate, are silently dropped.
     */
    override fun addIndexedCallback(callback: WebHost.IndexedCallback, i: Int) {
        adWebFragment?.addIndexedCallback(callback, i)
    }

    override fun addCallback(callback: WebHost.HostCallback) {
        adWebFragment?.addCallback(callback)
    }

    override fun onBackPressed() {
        // super.onBackPressed runs only when the fragment is null or its handleBackPressed yields
        // null.
        adWebFragment?.handleBackPressed() ?: super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        releaseFragment()
    }

    override fun onStop() {
        super.onStop()
        releaseFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseFragment()
    }

    /**
     * When finishing, this can run up to three times; the first call empties the listener list, so
     * later calls notify nothing.
     */
    private fun releaseFragment() {
        if (isFinishing) {
            adWebFragment?.releaseListeners()
        }
    }

    companion object {
        fun launch(adWebParams: AdWebParams, extra: HtmlExtra) {
            val intent = Intent(CallalinConfig.getContext(), AdWebActivity::class.java)
            intent.putExtras(AdWebFragment.createArguments(adWebParams, extra))
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // the flag lets launch work with whatever context CallalinConfig returns.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            CallalinConfig.getContext().startActivity(intent)
        }
    }

}
