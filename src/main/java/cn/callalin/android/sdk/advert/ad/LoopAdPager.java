/*
 * Horizontal pager that cycles through an ad's items endlessly. The constructor builds ViewInfo
 * pages from a state snapshot and fills adViewInfoList with them. It then wires a
 * CachedPagerAdapter over that same list plus a page listener that tracks scrolling and forwards
 * selections, applies any custom scroll duration, and rebuilds the children. Advancing goes
 * through the adapter's next. Show durations are looked up through the adapter's real-position
 * mapping, so callers pass pager positions.
 */
package cn.callalin.android.sdk.advert.ad;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.sdk.advert.view.CachedPagerAdapter;
import cn.callalin.android.sdk.advert.view.ForeverViewPager;

import ad.debug.AdLogger;
import ad.view.AdViewSnapshot;
import ad.view.AdViewState;
import advert.support.AdUtils;

import java.util.ArrayList;
import java.util.List;

class LoopAdPager
        extends ForeverViewPager
        implements AdPagerView {

    /**
     * Shared by reference with the adapter, so the adapter sees these edits after
     * notifyDataSetChanged.
     */
    protected List<AdView.ViewInfo> adViewInfoList = new ArrayList<>();

    private CachedPagerAdapter<AdView.ViewInfo> pagerAdapter;

    private TouchPressListener touchListener = new TouchPressListener();
    private AdView.PageChangeListener pageListener;
    /**
     * True while a page sits at a partial offset; updated from onPageScrolled.
     */
    private boolean scrolling;

    public LoopAdPager(AdViewState viewState) {
        super(viewState);
        setOnTouchListener(touchListener);
        for (AdView.ViewInfo viewInfo : AdViewBuilder.getInstance().buildViewInfos(AdViewSnapshot.fromState(viewState))) {
            // needsUpdate is false because no adapter exists yet, and an update would call
            // getAdapter().
            addViewInfo(viewInfo, false);
        }
        setupPager();
        // Only a positive configured duration overrides the pager's default scroll speed.
        if (viewState.getAdOptions() != null && viewState.getAdOptions().getAdItemScrollDurationMs() > 0) {
            setScrollDurationMs(viewState.getAdOptions().getAdItemScrollDurationMs());
        }
        updateView();
    }

    protected void setupPager() {
        pagerAdapter = new CachedPagerAdapter(this, adViewInfoList) {
            @Override
            public View createView(Object o, int position) {
                // Bridges the adapter's untyped callback to the typed overload, which asks the
                // ViewInfo for its view.
                return createView((AdView.ViewInfo) o, position);
            }

            public View createView(AdView.ViewInfo object, int position) {
                return object.createView();
            }
        };
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any nonzero offset counts as scrolling, so a page resting exactly on a boundary
                // reads as idle.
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
        return touchListener.isPressed();
    }

    @Override
    public void scrollToNext() {
        // With no pages there is nothing to advance to, and the adapter is not called.
        if (adViewInfoList.size() == 0) {
            return;
        }
        pagerAdapter.next();
    }

    @Override
    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public int getLoopCount() {
        // Startup ads report 1; other ads, and a host with no ad, report -1.
        return host.getAd() != null && host.getAd().isStartup() ? 1 : -1;
    }

    @Override
    public void updateView() {
        // Rebuilds the children from adViewInfoList. Null views are logged and skipped, and each
        // view gets its own copy of the host's layout params.
        removeAllViews();
        for (AdView.ViewInfo viewInfo : adViewInfoList) {
            View view = viewInfo.createView();
            if (view == null) {
                AdLogger.log("createNewView is null");
                continue;
            }
            // Detached first because addView throws when the view already has a parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, AdUtils.copyLayoutParams(host.getLayoutParams()));
        }
    }

    @Override
    public void setPageListener(AdView.PageChangeListener pageChangeListener) {
        pageListener = pageChangeListener;
    }

    @Override
    public void addViewInfo(AdView.ViewInfo viewInfo, boolean needsUpdate) {
        // -1: 末尾, -2: 开头, -3: 不添加, 其余为插入位置
        if (viewInfo.getPosition() == -1) {
            adViewInfoList.add(viewInfo);
        } else if (viewInfo.getPosition() == -2) {
            adViewInfoList.add(0, viewInfo);
        } else if (viewInfo.getPosition() == -3) {
            // do nothing
        } else {
            if (viewInfo.getPosition() <= adViewInfoList.size()) {
                adViewInfoList.add(viewInfo.getPosition(), viewInfo);
            }
        }
        // The adapter is notified before the children are rebuilt, so an adapter must already
        // exist when needsUpdate is true.
        if (needsUpdate) {
            getAdapter().notifyDataSetChanged();
            updateView();
        }
    }

    @Override
    public List<AdView.ViewInfo> getViewInfoList() {
        // A copy, so edits to the returned list do not reach the list the adapter reads.
        return new ArrayList<>(adViewInfoList);
    }

    @Override
    public void release() {
        super.release();
        if (adViewInfoList != null) {
            for (AdView.ViewInfo viewInfo : adViewInfoList) {
                View cachedView = viewInfo.getCachedView();
                if (null != cachedView && cachedView instanceof AdItemView) {
                    ((AdItemView) cachedView).release();
                    AdLogger.log("释放AdItemView");
                }
            }
            adViewInfoList.clear();
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
            AdLogger.log(getClass().getSimpleName() + " release");
        }
    }

    @Override
    public boolean isLoopEnabled() {
        return true;
    }

    @Override
    public void setScrollDurationMs(int duration) {
        AdUtils.setScrollDuration(duration, this);
    }

    @Override
    public int getScrollDurationMs() {
        // 250 ms when there are no options. With options, the raw value is returned even when it
        // is not positive, though the constructor only applied positive values.
        return host.getAdOptions() == null ? 250
                : host.getAdOptions().getAdItemScrollDurationMs();
    }

    @Override
    public int getShowDurationMs2(int currentItem) {
        // currentItem is a pager position; getRealPosition maps it back into the index range of
        // adViewInfoList.
        return adViewInfoList.get(pagerAdapter.getRealPosition(currentItem)).getShowDurationMs();
    }
}
