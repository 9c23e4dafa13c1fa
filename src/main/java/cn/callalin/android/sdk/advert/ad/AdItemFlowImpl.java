package cn.callalin.android.sdk.advert.ad;

import android.content.Context;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

/**
 * Page of a feed slot with several images (style FLOW).
 */
public class AdItemFlowImpl extends AdItemView {

    public AdItemFlowImpl(Context context) {
        super(context);
    }

    @Override
    public void setUpAdParams(Context context, Ad ad, AdItem adItem, AdItemHandler adItemHandler, AdOptions adOptions) {
        super.setUpAdParams(context, ad, adItem, adItemHandler, adOptions);
        bindItemViews(AdOptions.Style.FLOW);
    }
}
