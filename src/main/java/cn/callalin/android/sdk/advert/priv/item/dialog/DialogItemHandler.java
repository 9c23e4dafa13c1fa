package cn.callalin.android.sdk.advert.priv.item.dialog;

import android.view.View;

import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.bean.Ad;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What an interstitial shows: the ad view, optionally inside a container, and what to do once
 * the ad data has arrived.
 */
public class DialogItemHandler {
    private final AdView adView;
    private final View container;
    private final Function1<Ad, Unit> onAdLoaded;

    public DialogItemHandler(AdView adView, View container, Function1<Ad, Unit> onAdLoaded) {
        this.adView = adView;
        this.container = container;
        this.onAdLoaded = onAdLoaded;
    }

    public AdView getAdView() {
        return adView;
    }

    /**
     * The view the dialog shows around the ad view, or null to show the ad view alone.
     */
    public View getContainer() {
        return container;
    }

    public Function1<Ad, Unit> getOnAdLoaded() {
        return onAdLoaded;
    }
}
