/*
 * Maps a layout resource to a ViewHandler. It returns a new ImageFitHandler for the small start-up
 * image layout and null for every other layout, so callers must check for null.
 */
package startup.layout;

import android.support.annotation.LayoutRes;
import android.support.annotation.RestrictTo;

import cn.callalin.android.advert_sdk.R;

/**
 * 创建{@link ViewHandler} 的工厂类
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ViewHandlerFactory {

    private ViewHandlerFactory() {
    }

    public static ViewHandler forLayout(@LayoutRes int layoutId) {
        if (layoutId == R.layout.adsdk__ad_startup_small) {
            return new ImageFitHandler();
        }
        return null;
    }
}
