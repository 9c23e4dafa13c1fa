/*
 * Holds the AdOptions for an ad slot together with its layout width and height, which stay 0 until
 * their setters are called. The options are fixed at construction because no setter exists for
 * them.
 */
package ad.view;

import android.support.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdOptions;

/**
 * 广告位布局配置类
 */
@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public class AdLayoutConfig {

    private AdOptions adOptions;
    private int layoutWidth, layoutHeight;

    public AdLayoutConfig(AdOptions adOptions) {
        this.adOptions = adOptions;
    }

    public AdOptions getAdOptions() {
        return adOptions;
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public void setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
    }
}
