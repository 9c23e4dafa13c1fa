/*
 * Common contract for LoopAdPager and VerticalAdPager. The pager keeps an ordered list of ViewInfo
 * pages and exposes its touch and scroll state so a caller can decide when to advance. It also
 * reports how long each page should be shown.
 */
package cn.callalin.android.sdk.advert.ad;

import android.support.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdPagerView extends Releasable {

    boolean isTouching();

    void scrollToNext();

    boolean isScrolling();

    boolean isLoopEnabled();

    int getScrollDurationMs();

    void startSlideScroll();

    int getCurrentItem();

    int getLoopCount();

    List<AdView.ViewInfo> getViewInfoList();

    int getShowDurationMs2(int currentItem);

    void setScrollDurationMs(int duration);

    void setCurrentItem(int item, boolean smoothScroll);

    void setPageListener(AdView.PageChangeListener listener);

    void updateView();

    // 添加View
    void addViewInfo(AdView.ViewInfo viewInfo, boolean needsUpdate);
}
