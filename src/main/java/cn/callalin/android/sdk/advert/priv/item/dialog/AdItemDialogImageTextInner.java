package cn.callalin.android.sdk.advert.priv.item.dialog;

import android.content.Context;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdItemView;
import cn.callalin.android.sdk.advert.ad.AdOptions;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

/**
 * Multi-image page of an interstitial (dialog) ad.
 */
public class AdItemDialogImageTextInner extends AdItemView {

    public AdItemDialogImageTextInner(Context context) {
        super(context);
    }

    @Override
    public void setUpAdParams(Context context, Ad ad, AdItem adItem, AdItemHandler adItemHandler, AdOptions adOptions) {
        super.setUpAdParams(context, ad, adItem, adItemHandler, adOptions);
        bindItemViews(AdOptions.Style.DIALOG);
    }
}
