/*
 * Callback contract for being told that an ad view was dismissed, together with its item handler.
 */
package startup.dismiss;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdView;

/**
 * 广告View消散监听器
 *
 * @see AdDismissNotifier
 */
public interface AdDismissListener {

    void onAdDismiss(AdView adView, AdItemHandler adItemHandler);

}
