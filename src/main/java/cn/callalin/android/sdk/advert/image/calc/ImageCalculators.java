package cn.callalin.android.sdk.advert.image.calc;

import cn.callalin.android.sdk.advert.ad.AdOptions;

/**
 * Picks the image calculator: the startup slot covers the screen, every other slot fills its
 * width.
 */
public final class ImageCalculators {

    private ImageCalculators() {
    }

    public static ImageCalculator defaultCalculator() {
        return new FillWidthCalculator();
    }

    public static ImageCalculator create() {
        return defaultCalculator();
    }

    public static ImageCalculator create(AdOptions adOptions) {
        if (adOptions != null && adOptions.getStyle() == AdOptions.Style.STARTUP) {
            return new FullScreenCropCalculator();
        }
        return defaultCalculator();
    }
}
