/*
 * Ad carousel built on ForeverViewPager that keeps a list of ViewInfo entries and can start it
 * with a default image entry that does no tracking. The constructor fills the list first in
 * addDefault. It then builds the CacheForeverAdapter over that same list along with a page-change
 * listener, applies the configured scroll duration, and adds each entry's view as a child.
 * viewInfoList is the shared state: the adapter creates pages from it, addCustomView inserts into
 * it, getSleepLongMs reads each item's show duration from it, and release empties it. Page changes
 * reach the optional PageListener as adjusted list indices.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.callalin.android.sdk.advert.util.AdLog;
import cn.callalin.android.sdk.advert.util.AdErrorReporter;
import cn.callalin.android.sdk.advert.util.ScrollHelper;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.event.EventBus;
import cn.callalin.android.sdk.advert.view.CacheForeverAdapter;
import cn.callalin.android.sdk.advert.view.ForeverViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于 ForeverViewPager 的轮播容器，可附加默认图
 */
class FadeContainerSlideForeverImpl extends ForeverViewPager implements AdItemContainer {

    private final Ad mAd;
    private final AdOptions mAdOptions;
    private TouchManager mTouchManager;
    private CacheForeverAdapter<AdView.ViewInfo> foreverAdapter; // Viewpager 适配器
    protected List<AdView.ViewInfo> viewInfoList = new ArrayList<AdView.ViewInfo>();

    boolean scrolling = false; // 用于控制，第一次不 IDLE 时，直接 onPageSelected 回调
    AdView.PageListener pageListener;

    public FadeContainerSlideForeverImpl(boolean displayIndicator, Context context, int startPosition, Ad ad, AdOptions adOptions, EventBus eventBus) {
        super(displayIndicator, context, adOptions);
        mAd = ad;
        mAdOptions = adOptions;
        mTouchManager = new TouchManager();
        setOnTouchListener(mTouchManager);
        // The default entry must be in viewInfoList before updateAdapter wraps the list, so
        // addDefault runs first and adds it with isRefresh false, before this class builds its
        // adapter.
        addDefault(context, startPosition, adOptions);
        updateAdapter();
        // A duration of zero or below leaves the pager's own scroll speed in place, although
        // getScrollDuration still returns that configured value.
        if (adOptions != null && adOptions.getAdItemScrollDurationMs() > 0) {
            setScrollDuration(adOptions.getAdItemScrollDurationMs());
        }
        updateView();
    }

    private void addDefault(final Context context, final int startPosition, final AdOptions adOptions) {
        if (null != adOptions) {
            final int defaultImageId = adOptions.getDefaultImageId();
            // A resource id of zero or below means no default image is configured, so no default
            // entry is added.
            if (0 >= defaultImageId) {
                AdLog.verbose(FadeContainerSlideForeverImpl.class.getSimpleName() + ": can not found default ad image,skip add default View.");
            } else {
                Ad ad = new Ad();
                ad.setId(adOptions.getAdId());

                try {
                    // The runtime options class needs an accessible no-argument constructor; if
                    // creating or copying the instance throws, the error is reported and no
                    // default entry is added.
                    AdOptions defaultAdOptions = adOptions.getClass().newInstance();
                    adOptions.copy(defaultAdOptions);
                    // View and click tracking are turned off only on the new instance, so the
                    // caller's adOptions keep their own settings.
                    defaultAdOptions.getTrackOptions().setViewTrackEnable(false);
                    defaultAdOptions.getTrackOptions().setClickTrackEnable(false); // 禁用默认图埋点

                    final AdItemView defaultView = new AdItemView(context, startPosition, ad, defaultAdOptions) {

                        private ImageView defaultImageView;

                        @Override
                        protected View createDefaultView(Context context, AdOptions adOptions) {
                            // The ImageView is created on the first call and the same instance is
                            // returned afterwards; FIT_XY stretches the image to fill the whole
                            // page.
                            if (null == defaultImageView) {
                                defaultImageView = new ImageView(context);
                                defaultImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                defaultImageView.setImageResource(adOptions.getDefaultImageId());
                            }

                            return defaultImageView;
                        }
                    };
                    // Location -3 marks the default image, and addCustomView appends it at the end
                    // just as it does for -1.
                    addCustomView(new AdView.ViewInfo(defaultView, -3), false);
                } catch (Exception e) {
                    AdErrorReporter.report(null, new RuntimeException(e));
                }
            }
        }
    }

    protected void updateAdapter() {
        foreverAdapter = new CacheForeverAdapter<AdView.ViewInfo>(this, viewInfoList) {
            @Override
            protected View createNewView(int position) {
                // The position indexes viewInfoList directly; a null entry is logged and gives a
                // null page.
                AdView.ViewInfo viewInfo = viewInfoList.get(position);

                if (viewInfo == null) {
                    AdLog.error("viewInfo is null!!");
                    return null;
                }

                return viewInfo.createNewView();
            }
        };
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
                if (state == ViewPager.SCROLL_STATE_DRAGGING) { // 拖拽中
                    scrolling = true;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) { // 静止
                    if (scrolling && pageListener != null) {
                        pageListener.onPageSelected((foreverAdapter.calculateAdjustPosition(getCurrentItem())));
                    }
                    scrolling = false;
                }
            }

            // This path reports only selections made without a drag, such as the first one or an
            // advance from nextItem; selections from a drag are reported later, when the pager
            // reaches IDLE.
            @Override
            public void onPageSelected(int position) {
                if (!scrolling && pageListener != null) { // 初始化第一次回调
                    pageListener.onPageSelected(foreverAdapter.calculateAdjustPosition(getCurrentItem()));
                }
            }
        });
    }

    @Override
    public boolean isTouching() {
        return mTouchManager.isTouching();
    }

    @Override
    public void nextItem() {
        // An empty carousel is not advanced.
        if (viewInfoList.size() != 0) {
            foreverAdapter.next();
        }
    }

    @Override
    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public int getLoopCount() {
        // A startup ad gives 1, and any other ad or a missing ad gives -1.
        int loopCount = -1;
        if (mAd != null && mAd.isStartup()) {
            loopCount = 1;
        }
        return loopCount;
    }

    @Override
    public void setPageListener(AdView.PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void updateView() {
        // Children are rebuilt from scratch in list order; an entry whose view comes back null is
        // logged and skipped.
        removeAllViews();
        for (AdView.ViewInfo viewInfo : viewInfoList) {
            if (viewInfo != null) {
                View view = viewInfo.createNewView();
                if (view == null) {
                    AdLog.error("createNewView is null");
                    continue;
                }
                if (view.getParent() != null) { // 已经有parent则先移除
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                addView(view);
            }
        }
    }

    @Override
    public void addCustomView(AdView.ViewInfo viewInfo, boolean isRefresh) {
        // Location -1 appends, -2 puts the entry at the head and -3 appends. A non-negative
        // location above the current size is ignored, so with 3 entries a location of 5 adds
        // nothing.
        if (viewInfo.getInsertLocation() == -1) { // 末尾
            viewInfoList.add(viewInfo);
        } else if (viewInfo.getInsertLocation() == -2) { // 头部
            viewInfoList.add(0, viewInfo);
        } else if (viewInfo.getInsertLocation() == -3) { // 默认图
            viewInfoList.add(viewInfo);
        } else if (viewInfo.getInsertLocation() <= viewInfoList.size()) { // 指定位置（不越界）
            viewInfoList.add(viewInfo.getInsertLocation(), viewInfo);
        }
        // A refresh notifies the pager's adapter and then rebuilds the children, so it needs
        // getAdapter() to be non-null.
        if (isRefresh) {
            getAdapter().notifyDataSetChanged();
            updateView();
        }
    }

    @Override
    public List<AdView.ViewInfo> getViewInfoList() {
        // A copy is returned, so callers cannot change the internal list.
        return new ArrayList<AdView.ViewInfo>(viewInfoList);
    }

    @Override
    public void release() {
        super.release();
        // Each AdItemView that has been created is released before the list is cleared, and the
        // adapter is then told that its data changed.
        if (viewInfoList != null) {
            for (AdView.ViewInfo info : viewInfoList) {
                View view = info.getCreatedView();
                if (view != null && view instanceof AdItemView) {
                    AdItemView adItemView = (AdItemView) view;
                    adItemView.release();
                }
            }
            viewInfoList.clear();
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
            AdLog.debug(getClass().getSimpleName() + " release");
        }
    }

    @Override
    public boolean foreverFirstTimeNoIdle() {
        return true;
    }

    @Override
    public void setScrollDuration(final int duration) {
        ScrollHelper.setDuration(duration, this);
    }

    @Override
    public int getScrollDuration() {
        // With no options the duration falls back to 250 ms.
        return null == mAdOptions ? 250 : mAdOptions.getAdItemScrollDurationMs();
    }

    @Override
    public int getSleepLongMs(int position) {
        // The pager position is mapped through calculateAdjustPosition to a list index, and that
        // entry's show duration is returned.
        return viewInfoList.get(foreverAdapter.calculateAdjustPosition(position)).getShowDurationMs();
    }
}
