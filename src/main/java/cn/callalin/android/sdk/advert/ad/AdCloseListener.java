/*
 * Extends AdLoadCallback2 with a callback that reports how an ad was closed.
 */
package cn.callalin.android.sdk.advert.ad;

import cn.callalin.android.sdk.advert.event.target.EventAdCloseRequest;

public interface AdCloseListener extends AdLoadCallback2 {

    void onClose(EventAdCloseRequest.CloseType closeType);
}
