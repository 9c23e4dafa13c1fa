package cn.callalin.android.sdk.advert.ad;

import android.content.Context;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

/**
 * Page of an image banner slot (style IMAGE).
 */
public class AdItemImageViewImpl extends AdItemView {

    public AdItemImageViewImpl(Context context) {
        super(context);
    }

    @Override
    public void setUpAdParams(Context context, Ad ad, AdItem adItem, AdItemHandler adItemHandler, AdOptions adOptions) {
        super.setUpAdParams(context, ad, adItem, adItemHandler, adOptions);
        bindItemViews(AdOptions.Style.IMAGE);
    }
}
