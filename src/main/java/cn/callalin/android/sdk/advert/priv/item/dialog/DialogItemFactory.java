package cn.callalin.android.sdk.advert.priv.item.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import advert.support.AdUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.sdk.advert.ad.AdContextHolder;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.bean.Ad;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builds the views of an interstitial ad: the AdView, created on the page that will show the
 * dialog, and a centred container holding it with side margins. An AdView created hidden is made
 * visible once its data has arrived.
 */
public final class DialogItemFactory {
    public static final DialogItemFactory instance = new DialogItemFactory();

    private static final int SIDE_MARGIN_DP = 36;

    private DialogItemFactory() {
    }

    public AdView create(AdContextHolder owner) {
        Context context = owner.resolveContext();
        return AdView.newInstance(context);
    }

    public DialogItemHandler create(Ad ad, final AdView adView, AdContextHolder owner) {
        FrameLayout container = new FrameLayout(adView.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        int margin = AdUtils.dpToPxRounded(SIDE_MARGIN_DP);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        AdUtils.removeFromParent(adView);
        container.addView(adView, lp);
        Function1<Ad, Unit> onAdLoaded = new Function1<Ad, Unit>() {
            @Override
            public Unit invoke(Ad loaded) {
                // Posted ahead of the dialog, so the view is visible when the dialog checks it.
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        adView.setVisibility(android.view.View.VISIBLE);
                    }
                });
                return Unit.INSTANCE;
            }
        };
        return new DialogItemHandler(adView, container, onAdLoaded);
    }
}
