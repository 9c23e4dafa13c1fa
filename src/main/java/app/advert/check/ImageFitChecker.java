package app.advert.check;

import android.graphics.Bitmap;
import android.support.annotation.RestrictTo;

import ad.view.AdLayoutConfig;

/**
 * 检查给定的图片是否可以适应给定的 View 布局.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ImageFitChecker {
    /**
     * 检查给定的图片是否可以适应给定的 View 布局.
     *
     * @param bitmap       图片
     * @param layoutConfig AdView布局参数
     * @return true，表示可以适应，否则表示不可以
     */
    boolean isImageFit(Bitmap bitmap, AdLayoutConfig layoutConfig);
}
