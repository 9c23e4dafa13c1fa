package cn.callalin.android.sdk.advert.ad;

import android.content.Context;

/**
 * Startup page for a tall video item, shown with its first frame over the whole page.
 */
public class AdItemStartUpLargeVideoViewImpl extends AdItemStartUpViewImpl {

    public AdItemStartUpLargeVideoViewImpl(Context context) {
        super(context);
    }
}
