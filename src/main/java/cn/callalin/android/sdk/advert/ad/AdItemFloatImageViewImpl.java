package cn.callalin.android.sdk.advert.ad;

import android.content.Context;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

/**
 * Page of a floating image slot (style FLOAT_IMAGE).
 */
public class AdItemFloatImageViewImpl extends AdItemView {

    public AdItemFloatImageViewImpl(Context context) {
        super(context);
    }

    @Override
    public void setUpAdParams(Context context, Ad ad, AdItem adItem, AdItemHandler adItemHandler, AdOptions adOptions) {
        super.setUpAdParams(context, ad, adItem, adItemHandler, adOptions);
        bindItemViews(AdOptions.Style.FLOAT_IMAGE);
    }
}
