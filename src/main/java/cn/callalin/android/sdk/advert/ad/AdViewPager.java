/*
 * Pages ad item views horizontally in a looping pager. viewInfoList is the single source of pages:
 * the adapter is built on it, and updateView recreates child views from it. The constructor puts
 * in the default image entry first, then builds the adapter and listeners, applies the scroll
 * duration and creates the views, in that order. A touch detector and the page scroll callback
 * feed isTouching and isScrolling. Page changes are passed on to the registered
 * PageChangeListener. release frees the cached item views and empties the list.
 */
package cn.callalin.android.sdk.advert.ad;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import ad.view.AdViewSnapshot;
import ad.view.AdViewState;
import cn.callalin.android.sdk.advert.view.CachedPagerAdapter;
import cn.callalin.android.sdk.advert.view.ForeverViewPager;
import ad.debug.AdLogger;
import advert.support.AdUtils;

import java.util.ArrayList;
import java.util.List;

class AdViewPager extends ForeverViewPager implements AdPagerView {

    private boolean scrolling;
    /**
     * Also installed as this view's touch listener, so isTouching reflects its pressed state.
     */
    private TouchPressListener touchDetector = new TouchPressListener();

    private CachedPagerAdapter<AdView.ViewInfo> loopAdapter;

    /**
     * Shared with loopAdapter, which receives this same list, so changes here are what the adapter
     * sees.
     */
    protected List<AdView.ViewInfo> viewInfoList = new ArrayList<>();
    private AdView.PageChangeListener pageListener;

    public AdViewPager(final AdViewState state) {
        // addDefaultView passes update=false, so before the adapter exists it only fills the list.
        // updateView at the end creates the views.
        super(state);
        setOnTouchListener(touchDetector);
        addDefaultView();
        initAdapter();
        // Only a positive duration is applied; zero or negative leaves the pager's own duration in
        // place.
        if (state.getAdOptions() != null &&
                state.getAdOptions().getAdItemScrollDurationMs() > 0) {
            setScrollDurationMs(state.getAdOptions().getAdItemScrollDurationMs());
        }
        updateView();
    }


    private void addDefaultView() {
        if (host.getAdOptions() == null) {
            return;
        }
        // Both the host options and the snapshot taken from the host must name a positive default
        // image id before the default page is added.
        if (host.getAdOptions().getDefaultImageId() <= 0) {
            AdLogger.log(AdViewPager.class.getSimpleName() + ": can not found default ad image,skip add default View.");
            return;
        }
        final AdViewSnapshot snapshot = AdViewSnapshot.fromState(host);
        if (snapshot.getAdOptions().getDefaultImageId() > 0) {
            AdView.ViewProvider provider = new AdView.ViewProvider() {
                @Override
                public View createView() {
                    return AdViewBuilder.getInstance().createItemView(snapshot, null);
                }
            };
            // -3: 默认图
            addViewInfo(new AdView.ViewInfo(provider, -3), false);
        }
    }

    protected void initAdapter() {
        loopAdapter = new CachedPagerAdapter<AdView.ViewInfo>(this, viewInfoList) {
            @Override
            public View createView(AdView.ViewInfo item, int index) {
                return item.createView();
            }
        };

        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any non-zero offset counts as scrolling; a settled page reports 0 and clears the
                // flag.
                scrolling = positionOffset != 0;
            }

            @Override
            public void onPageSelected(int position) {
                if (pageListener != null) {
                    pageListener.onPageChanged(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean isTouching() {
        return touchDetector.isPressed();
    }

    @Override
    public void scrollToNext() {
        // With no pages there is nothing to advance, so the adapter is not asked to move.
        if (viewInfoList.size() == 0) {
            return;
        }
        loopAdapter.next();
    }

    @Override
    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public int getLoopCount() {
        // Startup ads report a loop count of 1. Every other case, including a missing ad, reports
        // -1.
        return host.getAd() != null && host.getAd().isStartup() ? 1 : -1;
    }

    @Override
    public void setPageListener(AdView.PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void updateView() {
        // Every call removes all child views and rebuilds one per non-null entry. A view still
        // attached to another parent is detached first, because Android refuses to add a child
        // that already has a parent. Each added view gets its own copy of the host's layout
        // params.
        removeAllViews();
        for (AdView.ViewInfo viewInfo : viewInfoList) {
            if (viewInfo == null) {
                continue;
            }
            View view = viewInfo.createView();
            if (view == null) {
                AdLogger.log("createNewView is null");
                continue;
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, AdUtils.copyLayoutParams(host.getLayoutParams()));
        }
    }


    @Override
    public void addViewInfo(AdView.ViewInfo viewInfo, boolean update) {
        // -1: 追加到末尾, -2: 插入到开头, -3: 默认图(追加到末尾), 其他: 指定位置
        if (viewInfo.getPosition() == -1) {
            viewInfoList.add(viewInfo);
        } else if (viewInfo.getPosition() == -2) {
            viewInfoList.add(0, viewInfo);
        } else if (viewInfo.getPosition() == -3) {
            viewInfoList.add(viewInfo);
        } else if (viewInfo.getPosition() <= viewInfoList.size()) {
            viewInfoList.add(viewInfo.getPosition(), viewInfo);
        }
        if (update) {
            getAdapter().notifyDataSetChanged();
            updateView();
        }
    }

    @Override
    public List<AdView.ViewInfo> getViewInfoList() {
        // Returns a copy, so callers cannot change the pager's own list.
        return new ArrayList<>(viewInfoList);
    }

    @Override
    public void release() {
        super.release();
        if (viewInfoList == null) {
            return;
        }
        // Only cached views that are AdItemView are released; entries whose view was never created
        // are skipped.
        for (AdView.ViewInfo viewInfo : viewInfoList) {
            View view = viewInfo.getCachedView();
            if (view != null && view instanceof AdItemView) {
                ((AdItemView) view).release();
            }
        }
        viewInfoList.clear();
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        AdLogger.log(getClass().getSimpleName() + " release");
    }

    @Override
    public boolean isLoopEnabled() {
        return true;
    }

    @Override
    public void setScrollDurationMs(int durationMs) {
        AdUtils.setScrollDuration(durationMs, this);
    }

    @Override
    public int getScrollDurationMs() {
        // Without options the default of 250 is returned. Otherwise the configured value is
        // returned as is, even when the constructor skipped it for being zero or less.
        return host.getAdOptions() == null ?
                AdOptions.DEFAULT_SCROLL_DURATION :
                host.getAdOptions().getAdItemScrollDurationMs();
    }

    @Override
    public int getShowDurationMs2(int position) {
        // The adapter position is first mapped to a list index through getRealPosition, and the
        // duration comes from that entry.
        return viewInfoList.get(loopAdapter.getRealPosition(position)).getShowDurationMs();
    }
}
