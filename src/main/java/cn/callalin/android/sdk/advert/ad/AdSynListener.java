/*
 * Callback that extends AdLoadCallback2 and receives the loaded Ad.
 */
package cn.callalin.android.sdk.advert.ad;

import cn.callalin.android.sdk.advert.bean.Ad;

public interface AdSynListener extends AdLoadCallback2 {
    public void onAdLoaded(Ad ad);
}
