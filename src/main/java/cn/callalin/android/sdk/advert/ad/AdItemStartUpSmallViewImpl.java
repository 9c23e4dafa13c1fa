package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.view.View;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import startup.layout.ViewHandler;
import startup.layout.ViewHandlerFactory;

/**
 * Startup page for a wide image: the image fills the top area at its own ratio (sized by
 * ImageFitHandler) over the slot's background.
 */
public class AdItemStartUpSmallViewImpl extends AdItemStartUpViewImpl {

    public AdItemStartUpSmallViewImpl(Context context) {
        super(context);
    }

    @Override
    protected void onLayoutBound(View layout, Ad ad, AdItem adItem, AdOptions adOptions) {
        ViewHandler handler = ViewHandlerFactory.forLayout(R.layout.adsdk__ad_startup_small);
        if (handler != null) {
            try {
                handler.fitImage(layout, R.layout.adsdk__ad_startup_small, ad, adItem, adOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
