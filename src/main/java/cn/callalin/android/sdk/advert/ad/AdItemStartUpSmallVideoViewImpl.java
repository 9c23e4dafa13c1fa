package cn.callalin.android.sdk.advert.ad;

import android.content.Context;

/**
 * Startup page for a wide video item, shown with its first frame at the top.
 */
public class AdItemStartUpSmallVideoViewImpl extends AdItemStartUpViewImpl {

    public AdItemStartUpSmallVideoViewImpl(Context context) {
        super(context);
    }
}
