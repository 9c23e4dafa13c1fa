/*
 * Older load callback adding a second loaded-ad hook.
 */
package cn.callalin.android.sdk.advert.ad;

import cn.callalin.android.sdk.advert.bean.Ad;

@Deprecated
interface DeprecatedAdListener extends AdLoadCallback2 {
    void onAdLoaded2(Ad ad);
}
