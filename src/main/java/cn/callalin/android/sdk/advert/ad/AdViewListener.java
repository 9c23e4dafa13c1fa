/*
 * Callbacks an ad view raises when it is shown, exposed, clicked or closed, along with the close
 * type.
 */
package cn.callalin.android.sdk.advert.ad;

import cn.callalin.android.sdk.advert.event.target.EventAdCloseRequest;

interface AdViewListener {

    void onAdClose(AdView adView, EventAdCloseRequest.CloseType closeType);

    void onAdShow(AdView adView);

    void onAdClick(AdView adView);

    void onAdExpose(AdView adView);
}
