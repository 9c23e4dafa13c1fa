/*
 * Callback that receives either the loaded ad item handlers or the load error.
 */
package cn.callalin.android.sdk.advert.ad;

import java.util.List;

public interface AdLoadCallback {

    void onAdLoaded(List<AdItemHandler> list);

    void onReceiveError(Throwable error);
}
