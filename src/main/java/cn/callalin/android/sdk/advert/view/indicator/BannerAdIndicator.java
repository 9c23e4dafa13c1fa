package cn.callalin.android.sdk.advert.view.indicator;

import android.content.Context;
import android.view.View;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;

/**
 * The page indicator an AdView shows when it has more than one page.
 */
public abstract class BannerAdIndicator {

    /**
     * Where the indicator sits relative to the ad pages.
     */
    public enum Location {
        BELOW_AD_VIEW,
        ALIGN_AD_VIEW_BOTTOM_RIGHT,
        ALIGN_AD_VIEW_BOTTOM_CENTER,
        ALIGN_AD_VIEW_TOP
    }

    /**
     * Builds the indicator for {@code count} pages.
     */
    public abstract void setup(Context context, AdOptions adOptions, int count);

    /**
     * Shows the page at {@code index} as current; info is null when the page has no ad item.
     */
    public abstract void bindItem(int index, AdView.AdItemInfo info);

    public abstract View getView();

    public abstract Location getLocation();

    public abstract void setGravity(int gravity);
}
