package cn.callalin.android.sdk.advert.view.indicator;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import advert.support.AdUtils;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.view.DotViewLayout;

/**
 * A row of dots at the bottom right of the pages, in the options' dot colours and size.
 */
public class DefaultBannerAdIndicator extends BannerAdIndicator {
    private static final int DEFAULT_DOT_SIZE_DP = 6;
    private static final int DEFAULT_MARGIN_DP = 8;
    private static final int DEFAULT_SELECTED_COLOR = Color.WHITE;
    private static final int DEFAULT_NORMAL_COLOR = 0x80FFFFFF;

    private LinearLayout container;
    private DotViewLayout dots;
    private int gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    private int marginLeft = -1;
    private int marginTop = -1;
    private int marginRight = -1;
    private int marginBottom = -1;

    @Override
    public void setup(Context context, AdOptions adOptions, int count) {
        int sizeDp = adOptions != null && adOptions.getAdDotSizeInDp() > 0 ? adOptions.getAdDotSizeInDp() : DEFAULT_DOT_SIZE_DP;
        int size = AdUtils.dpToPxRounded(sizeDp);
        int selected = adOptions != null && adOptions.getAdDotSelectedColor() != 0 ? adOptions.getAdDotSelectedColor() : DEFAULT_SELECTED_COLOR;
        int normal = adOptions != null && adOptions.getAdDotNormalColor() != 0 ? adOptions.getAdDotNormalColor() : DEFAULT_NORMAL_COLOR;
        container = new LinearLayout(context);
        container.setGravity(gravity);
        int margin = AdUtils.dpToPxRounded(DEFAULT_MARGIN_DP);
        container.setPadding(marginLeft >= 0 ? marginLeft : margin, marginTop >= 0 ? marginTop : margin,
                marginRight >= 0 ? marginRight : margin, marginBottom >= 0 ? marginBottom : margin);
        dots = new DotViewLayout(context);
        dots.setupDots(count, selected, normal, size, size);
        container.addView(dots, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindItem(int index, AdView.AdItemInfo info) {
        if (dots != null) {
            dots.setSelected(index);
        }
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public Location getLocation() {
        return Location.ALIGN_AD_VIEW_BOTTOM_RIGHT;
    }

    @Override
    public void setGravity(int gravity) {
        this.gravity = gravity;
        if (container != null) {
            container.setGravity(gravity);
        }
    }

    /**
     * Padding around the dots in pixels; applies from the next setup.
     */
    public void setMargin(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
        if (container != null) {
            container.setPadding(left, top, right, bottom);
        }
    }
}
