package cn.callalin.android.sdk.advert.ad;

import android.content.Context;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

/**
 * Page of a test-drive feed slot with one image (style FLOW_BBX).
 */
public class AdItemFlowBBXImpl extends AdItemView {

    public AdItemFlowBBXImpl(Context context) {
        super(context);
    }

    @Override
    public void setUpAdParams(Context context, Ad ad, AdItem adItem, AdItemHandler adItemHandler, AdOptions adOptions) {
        super.setUpAdParams(context, ad, adItem, adItemHandler, adOptions);
        bindItemViews(AdOptions.Style.FLOW_BBX);
    }
}
