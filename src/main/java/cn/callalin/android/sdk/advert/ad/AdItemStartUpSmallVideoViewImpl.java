package cn.callalin.android.sdk.advert.ad;

import android.content.Context;

/**
 * Startup page for a wide video item: the first frame at the top, then the video over it, as the
 * tall one plays it.
 */
public class AdItemStartUpSmallVideoViewImpl extends AdItemStartUpLargeVideoViewImpl {

    public AdItemStartUpSmallVideoViewImpl(Context context) {
        super(context);
    }
}
