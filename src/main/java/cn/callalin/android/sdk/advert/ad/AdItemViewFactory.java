/*
 * Supplies custom AdItemViews; AdViewBuilder consults it first and falls back to built-in styles
 * on null.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;

/**
 * 自定义的 {@link AdItemView} 工厂.
 */
public interface AdItemViewFactory {

    AdItemView createItemView(Context context,
                              AdItemHandler adItemHandler,
                              AdOptions adOptions);
}
