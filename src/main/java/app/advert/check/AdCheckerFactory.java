/*
 * Singleton factory that picks an ImageFitChecker for an ad layout. Only IMAGE_TEXT style gets an
 * ImageSizeFitChecker, and every other style yields null.
 */
package app.advert.check;

import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import ad.view.AdLayoutConfig;

/**
 * 各种广告 ImageFitChecker 的工厂类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdCheckerFactory {
    private static final AdCheckerFactory INSTANCE = new AdCheckerFactory();

    public static AdCheckerFactory getInstance() {
        return INSTANCE;
    }

    private AdCheckerFactory() {
    }

    /**
     * 创建一个 ImageFitChecker
     *
     * @param layoutConfig 当前的广告 View 布局配置
     * @return 和 layoutConfig 匹配的 ImageFitChecker. 如果没有和 layoutConfig 匹配的 checker, 返回 null
     */
    @Nullable
    public ImageFitChecker createChecker(@Nullable AdLayoutConfig layoutConfig) {
        ImageFitChecker checker = null;
        // A checker is considered only when the config has options and a positive layout width and
        // height. A missing config, missing options or a zero or negative dimension returns null,
        // which callers must handle.
        if (null != layoutConfig
                && layoutConfig.getAdOptions() != null
                && layoutConfig.getLayoutWidth() > 0
                && layoutConfig.getLayoutHeight() > 0) {
            switch (layoutConfig.getAdOptions().getStyle()) {
                case IMAGE_TEXT: {
                    checker = new ImageSizeFitChecker();
                    break;
                }
                default:
                    break;
            }
        }
        return checker;
    }
}
