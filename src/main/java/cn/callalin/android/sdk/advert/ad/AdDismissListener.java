/*
 * Callback with two events: the ad was dismissed, or the user left the app.
 */
package cn.callalin.android.sdk.advert.ad;

interface AdDismissListener {
    /**
     * 回调说明：广告被叉掉
     */
    void onAdDismiss();

    /**
     * 回调说明：广告跳离
     */
    void onLeaveApp();
}
