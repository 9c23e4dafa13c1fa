/*
 * Resizes the image view of a start-up ad layout so that the item's first image keeps its
 * proportions within the available width. It measures the whole view against the screen, passes
 * the image's size and the image view's measured width to an ImageCalculator, and writes the
 * calculated size into the view's layout params. It returns true only when that size was applied,
 * and false on any missing or invalid input.
 */
package startup.layout;

import android.support.annotation.RestrictTo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.sdk.advert.image.calc.ImageCalculator;
import cn.callalin.android.sdk.advert.image.calc.ImageCalculators;
import cn.callalin.android.sdk.advert.view.AdImageView;

import java.util.List;

/**
 * 图片适配器
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ImageFitHandler implements ViewHandler {

    @Override
    public boolean fitImage(View view, int layoutId, Ad ad, AdItem adItem, AdOptions adOptions) {
        boolean result = false;
        // Any null argument or a zero layout id leaves the view untouched and reports false.
        if (view == null || layoutId == 0 || ad == null || adItem == null || adOptions == null) {
            return result;
        }
        List<AdItemImages> images = adItem.getAllImages();
        if (CollectionUtils.isEmpty(images)) {
            return result;
        }
        AdItemImages adItemImages = images.get(0);
        if (adItemImages == null || adItemImages.getHeight() == 0 || adItemImages.getWidth() == 0 || StringUtils.isEmpty(adItemImages.getImage())) {
            return result;
        }
        DisplayMetrics displayMetrics = CallalinConfig.getContext().getResources().getDisplayMetrics();
        // Measuring must come first, because getMeasuredWidth below reads the width produced by
        // this pass, bounded by the screen size through AT_MOST.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.AT_MOST)
        );
        ImageCalculator calculator = ImageCalculators.create();
        calculator.setImageWidth(adItemImages.getWidth());
        calculator.setImageHeight(adItemImages.getHeight());


        AdImageView imageView = (AdImageView) view.findViewById(R.id.imageView);
        if (imageView == null) {
            return result;
        }
        calculator.setContainerWidth(imageView.getMeasuredWidth());

        calculator.calculate();

        // A non-positive calculated width or height leaves the layout params as they were and
        // returns false.
        if (calculator.getResultImageWith() > 0 && calculator.getResultImageHeight() > 0) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = calculator.getResultImageWith();
            layoutParams.height = calculator.getResultImageHeight();
            imageView.setLayoutParams(layoutParams);
            return !result;
        } else {
            return result;
        }
    }
}
