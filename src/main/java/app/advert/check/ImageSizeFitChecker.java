/*
 * Decides whether a bitmap fits an ad layout. It runs the bitmap's size through the
 * ImageCalculator created for the ad options, then requires the computed container height and
 * image width to equal the target size exactly.
 */
package app.advert.check;

import android.graphics.Bitmap;
import android.support.annotation.RestrictTo;

import ad.view.AdLayoutConfig;
import cn.callalin.android.sdk.advert.image.calc.ImageCalculator;
import cn.callalin.android.sdk.advert.image.calc.ImageCalculators;

/**
 * 基于图片尺寸来判断合法性
 * 如果计算后容器高度和图片宽度与目标尺寸一致，那么认为图片可以适应给定的 View 布局
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ImageSizeFitChecker implements ImageFitChecker {

    @Override
    public boolean isImageFit(Bitmap bitmap, AdLayoutConfig layoutConfig) {
        boolean isFit = false;
        int targetWidth;
        int targetHeight;
        // Width and height from the ad options win only if both are positive; otherwise the
        // layout's size is used. Example: options of 0×200 with a 320×100 layout give a 320×100
        // target.
        int w = layoutConfig.getAdOptions().getWidth();
        int h = layoutConfig.getAdOptions().getHeight();
        if (w <= 0 || h <= 0) {
            targetWidth = layoutConfig.getLayoutWidth();
            targetHeight = layoutConfig.getLayoutHeight();
        } else {
            targetWidth = w;
            targetHeight = h;
        }
        // Without a positive target size, the image is reported as not fitting.
        if (targetHeight > 0 && targetWidth > 0) {

            // 检查正常尺寸
            ImageCalculator calculator = ImageCalculators.create(layoutConfig.getAdOptions());
            calculator.setContainerWidth(targetWidth);
            calculator.setContainerHeight(targetHeight);
            calculator.setImageWidth(bitmap.getWidth());
            calculator.setImageHeight(bitmap.getHeight());
            calculator.calculate();
            int newImageWidth = calculator.getResultImageWith();

            if (calculator.getContainerHeight() == targetHeight
                    && newImageWidth == targetWidth) {
                isFit = true;
            }
        }
        return isFit;
    }
}
