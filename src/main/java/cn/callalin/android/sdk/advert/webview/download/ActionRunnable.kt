/*
 * Adapts a no-argument Kotlin function to Runnable; run calls it directly.
 */
package cn.callalin.android.sdk.advert.webview.download

class ActionRunnable : Runnable {
    private val action: () -> Unit

    constructor(action: () -> Unit) {
        this.action = action
    }
    override fun run() {
        action()
    }
}
