/*
 * Chooses which AdPagerView implementation backs an ad view and gives it a fixed container id.
 */
package cn.callalin.android.sdk.advert.ad;

import android.view.View;

import cn.callalin.android.advert_sdk.R;
import ad.view.AdViewState;

final class AdViewFactory {

    private static AdViewFactory instance;

    private AdViewFactory() {
    }

    public static AdViewFactory getInstance() {
        if (instance == null) {
            instance = new AdViewFactory();
        }
        return instance;
    }

    /**
     * With a loaded ad, a shown state gets the looping horizontal pager and an unshown state gets
     * the vertical pager. Without an ad, AdViewPager or DefaultAdViewPager is picked the same way.
     */
    public AdPagerView createAdView(AdViewState viewState) {
        AdPagerView pagerView;
        if (viewState.getRequestResult() != null && viewState.getRequestResult().ad != null) {
            pagerView = viewState.isShown() ? new LoopAdPager(viewState) : new VerticalAdPager(viewState);

            // Only the exact slide type "scroll" starts automatic sliding at creation.
            if (viewState.getRequestResult().ad.getStyle().getSlideType().equals("scroll")) {
                pagerView.startSlideScroll();
            }
        } else {
            if (viewState.isShown()) {
                pagerView = new AdViewPager(viewState);
            } else {
                pagerView = new DefaultAdViewPager(viewState);
            }
        }
        ((View) pagerView).setId(R.id.adsdk__ad_view_container);
        return pagerView;
    }
}
