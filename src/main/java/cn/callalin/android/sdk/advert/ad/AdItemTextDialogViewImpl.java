package cn.callalin.android.sdk.advert.ad;

import android.content.Context;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

/**
 * Text page of an interstitial (dialog) ad.
 */
public class AdItemTextDialogViewImpl extends AdItemView {

    public AdItemTextDialogViewImpl(Context context) {
        super(context);
    }

    @Override
    public void setUpAdParams(Context context, Ad ad, AdItem adItem, AdItemHandler adItemHandler, AdOptions adOptions) {
        super.setUpAdParams(context, ad, adItem, adItemHandler, adOptions);
        bindItemViews(AdOptions.Style.DIALOG);
    }
}
