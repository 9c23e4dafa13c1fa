package cn.callalin.android.sdk.advert.priv.flow;

import android.content.Context;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdItemView;
import cn.callalin.android.sdk.advert.ad.AdOptions;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

/**
 * Page of a feed slot whose item is a video (style FLOW_VIDEO): shown with its cover image and texts like a FLOW page.
 */
public class AdItemFlowVideoImpl extends AdItemView {

    public AdItemFlowVideoImpl(Context context) {
        super(context);
    }

    @Override
    public void setUpAdParams(Context context, Ad ad, AdItem adItem, AdItemHandler adItemHandler, AdOptions adOptions) {
        super.setUpAdParams(context, ad, adItem, adItemHandler, adOptions);
        bindItemViews(AdOptions.Style.FLOW);
    }
}
