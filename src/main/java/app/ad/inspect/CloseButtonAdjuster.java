package app.ad.inspect;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

/**
 * Keeps a reported click point off the ad's close button: a down point inside the close button
 * is moved just left of it, so the track does not report a click on the close button as an ad
 * click position.
 */
public class CloseButtonAdjuster {
    private final View adView;
    private final int localDownX;
    private final int localDownY;

    public CloseButtonAdjuster(Ad ad, AdItem item, View adView, AdOptions adOptions, int localDownX, int localDownY) {
        this.adView = adView;
        this.localDownX = localDownX;
        this.localDownY = localDownY;
    }

    public int adjustDownXForCloseButton() {
        if (!(adView instanceof ViewGroup)) {
            return localDownX;
        }
        View close = adView.findViewById(R.id.close);
        if (close == null || close.getVisibility() != View.VISIBLE) {
            return localDownX;
        }
        Rect rect = new Rect();
        close.getDrawingRect(rect);
        ((ViewGroup) adView).offsetDescendantRectToMyCoords(close, rect);
        if (rect.contains(localDownX, localDownY)) {
            return Math.max(rect.left - 1, 0);
        }
        return localDownX;
    }
}
