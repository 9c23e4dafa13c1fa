/*
 * Vertical, non-looping pager, chosen by AdViewFactory for loaded ads whose state is not shown. It
 * builds ViewInfo pages from a state snapshot and installs its own PagerAdapter, which serves each
 * ViewInfo's cached view and creates one only when none is cached. scrollToNext wraps from the
 * last page to the first, even though isLoopEnabled reports false. updateView rebuilds the
 * children, resets to the first page and notifies the adapter, so any addViewInfo call with
 * needsUpdate returns the pager to page 0.
 */
package cn.callalin.android.sdk.advert.ad;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.sdk.advert.view.VerticalViewPager;

import ad.debug.AdLogger;
import ad.view.AdViewSnapshot;
import ad.view.AdViewState;
import advert.support.AdUtils;

import java.util.ArrayList;
import java.util.List;

class VerticalAdPager
        extends VerticalViewPager
        implements AdPagerView {

    /**
     * The adapter below reads this list directly by index, so its size is the page count.
     */
    protected List<AdView.ViewInfo> adViewInfoList = new ArrayList<>();

    private TouchPressListener touchListener = new TouchPressListener();
    private AdView.PageChangeListener pageListener;
    private boolean scrolling;

    public VerticalAdPager(AdViewState viewState) {
        super(viewState);

        setOnTouchListener(touchListener);
        for (AdView.ViewInfo viewInfo : AdViewBuilder.getInstance().buildViewInfos(AdViewSnapshot.fromState(viewState))) {
            // needsUpdate is false because updateView calls getAdapter(), which is set only below.
            addViewInfo(viewInfo, false);
        }

        setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Prefers the cached view so an item is not rebuilt on each instantiation.
                View view = adViewInfoList.get(position).getCachedView();
                if (view == null) {
                    view = adViewInfoList.get(position).createView();
                }
                // Detached first because addView throws when the view already has a parent.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return adViewInfoList.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // Reports every page as changed, so notifyDataSetChanged makes the pager
                // instantiate all pages again.
                return POSITION_NONE;
            }
        });

        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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
        // Only a positive configured duration overrides the default scroll speed.
        if (viewState.getAdOptions() != null && viewState.getAdOptions().getAdItemScrollDurationMs() > 0) {
            setScrollDurationMs(viewState.getAdOptions().getAdItemScrollDurationMs());
        }
        updateView();
    }

    @Override
    public boolean isTouching() {
        return touchListener.isPressed();
    }

    @Override
    public void scrollToNext() {
        if (adViewInfoList.size() == 0) {
            return;
        }

        // Wraps by index: with three pages, page 2 goes to 0 and page 0 goes to 1.
        if (getCurrentItem() == adViewInfoList.size() - 1) {
            setCurrentItem(0);
        } else {
            setCurrentItem(getCurrentItem() + 1);
        }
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
        removeAllViews();
        for (AdView.ViewInfo viewInfo : adViewInfoList) {
            // Null entries in the list are skipped instead of failing.
            if (null != viewInfo) {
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
        // Every rebuild returns to the first page without animation, then notifies the adapter so
        // it instantiates the pages again.
        setCurrentItem(0, false);
        getAdapter().notifyDataSetChanged();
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
            // Unlike the loop pager, an out-of-range position here is logged with the current size
            // before it is dropped.
            if (viewInfo.getPosition() <= adViewInfoList.size()) {
                adViewInfoList.add(viewInfo.getPosition(), viewInfo);
            } else {
                AdLogger.log("addCustomView error insert location " + viewInfo.getPosition() + ",currentSize is :" + adViewInfoList.size());
            }
        }
        if (needsUpdate) {
            // updateView already notifies the adapter, so no separate notify is needed here.
            updateView();
        }
    }

    @Override
    public List<AdView.ViewInfo> getViewInfoList() {
        return new ArrayList<>(adViewInfoList);
    }

    @Override
    public void release() {
        // Releases every cached AdItemView, empties the list, and notifies the adapter so it drops
        // its pages; no superclass release is called here.
        if (adViewInfoList != null) {
            for (AdView.ViewInfo viewInfo : adViewInfoList) {
                View cachedView = viewInfo.getCachedView();
                if (null != cachedView && cachedView instanceof AdItemView) {
                    ((AdItemView) cachedView).release();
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
        return false;
    }

    @Override
    public void setScrollDurationMs(int duration) {
        AdUtils.setScrollDuration(duration, this);
    }

    @Override
    public int getScrollDurationMs() {
        // 250 ms when there are no options. With options, the raw configured value is returned
        // even if it is not positive.
        return host.getAdOptions() == null ? 250
                : host.getAdOptions().getAdItemScrollDurationMs();
    }

    @Override
    public int getShowDurationMs2(int currentItem) {
        // currentItem is used directly as the list index because this pager does not wrap
        // positions, so an index outside the list throws IndexOutOfBoundsException.
        return adViewInfoList.get(currentItem).getShowDurationMs();
    }
}
