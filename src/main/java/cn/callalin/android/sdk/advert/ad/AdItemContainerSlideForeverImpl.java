/*
 * Holds one page per item of an Ad, in an endlessly paging ForeverViewPager. The constructor wraps
 * each AdItem in a ViewInfo whose creator builds an AdItemView2, installs a CacheForeverAdapter
 * and a page listener, then builds the child views. AdContainerLoopManager drives it through
 * nextItem(), getSleepLongMs(), getLoopCount(), isTouching() and isScrolling(), and it receives
 * page changes through the PageListener stored here. Virtual pager positions are mapped back to
 * real item indexes with calculateAdjustPosition().
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.sdk.advert.util.AdLogger;
import cn.callalin.android.sdk.advert.util.ViewPagerScrollUtils;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.event.EventBus;
import cn.callalin.android.sdk.advert.view.CacheForeverAdapter;
import cn.callalin.android.sdk.advert.view.ForeverViewPager;

import java.util.ArrayList;
import java.util.List;

class AdItemContainerSlideForeverImpl extends ForeverViewPager implements AdItemContainer {
    final Ad ad;
    protected List<AdView.ViewInfo> viewInfoList = new ArrayList<AdView.ViewInfo>();
    AdView.PageListener pageListener;
    final AdOptions adOptions;
    /**
     * 主动滑动状态.
     */
    boolean scrolling = false;
    private TouchManager touchManager;

    @SuppressWarnings("deprecation")
    public AdItemContainerSlideForeverImpl(boolean isAutoPlay, Context context,
                                           int adInnerId, Ad ad, AdOptions adOptions, EventBus eventBus) {
        super(isAutoPlay,context, adOptions);
        this.ad = ad;
        this.adOptions = adOptions;
        touchManager = new TouchManager();
        setOnTouchListener(touchManager);
        if (this.ad != null) {
            // Items are added with isNeedNotify false, because the adapter is only created
            // afterwards by updateAdapter().
            for (int i = 0; i < this.ad.getList().size(); i++) {
                AdItem adItem = this.ad.getList().get(i);
                final int finalId = adInnerId;
                final AdItem finalAdItem = adItem;
                AdView.ViewInfo vo = new AdView.ViewInfo(new AdView.ViewCreator() {
                    @Override
                    public AdItemView createNewView() {
                        return new AdItemView2(finalId,finalAdItem);
                    }
                },i,new AdView.IndicatorInfo(adItem));
                vo.setShowDurationMs(adItem.getShowDurationMs());
                addCustomView(vo,false);
            }
        }
        updateAdapter();

        // A non-positive duration in the options leaves the pager's default scroll speed in place.
        if (adOptions != null && adOptions.getAdItemScrollDurationMs() > 0){
            setScrollDuration(adOptions.getAdItemScrollDurationMs());
        }
        updateView();
    }

    protected void updateAdapter() {
        foreverAdapter = new CacheForeverAdapter<AdView.ViewInfo>(this, viewInfoList) {
            @Override
            public void onItemChanged(int index, int realIndex) {
            }
        };
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any non-zero pixel offset counts as scrolling; while it does, the loop manager
                // skips its tick.
                scrolling = positionOffsetPixels != 0;
            }

            @Override
            public void onPageSelected(int i) {
                if (pageListener != null) {
                    // Positions here are virtual, so they are mapped to the real item index before
                    // the loop manager sees them.
                    pageListener.onPageChanged(foreverAdapter.calculateAdjustPosition(i));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private CacheForeverAdapter<AdView.ViewInfo> foreverAdapter;

    @Override
    public boolean isTouching() {
        return touchManager.isTouching();
    }


    @Override
    public void nextItem() {
        if (viewInfoList.size() == 0) {
            // do nothing
        } else {
            foreverAdapter.next();
        }
    }

    @Override
    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public int getLoopCount() {
        // Startup ads report 1, so the loop manager stops after one pass; other ads, or a missing
        // ad, report -1 and loop without end.
        return ad == null ? -1 : (ad.isStartup() ? 1 : -1);
    }

    @Override
    public void updateView() {

        // Rebuilds all children from scratch, one per ViewInfo; null views are skipped.
        removeAllViews();
        for (AdView.ViewInfo viewInfo : viewInfoList) {
            View imgView = viewInfo.createNewView();
            if (imgView == null) {
                AdLogger.e("createNewView is null");
                continue;
            }
            // Android refuses to add a view that already has a parent, so the view is detached
            // first.
            if (imgView.getParent() != null) {
                ((ViewGroup) imgView.getParent()).removeView(imgView);
            }
            addView(imgView);
        }
    }

    @Override
    public void setPageListener(AdView.PageListener pageListener) {
        this.pageListener = pageListener;
    }


    @Override
    public void addCustomView(AdView.ViewInfo viewInfo, boolean isNeedNotify) {
        // Insert codes: -1 appends, -2 prepends and -3 skips. Any other position up to the current
        // size inserts there, and a larger one is dropped. Example: with 3 items, position 3
        // appends and position 5 does nothing.
        if (viewInfo.getInsertLocation() == -1) {
            viewInfoList.add(viewInfo);
        } else if (viewInfo.getInsertLocation() == -2) {
            viewInfoList.add(0, viewInfo);
        } else if (viewInfo.getInsertLocation() == -3) {
            // 不插入
        } else {
            if (viewInfo.getInsertLocation() <= viewInfoList.size()) {
                viewInfoList.add(viewInfo.getInsertLocation(), viewInfo);
            }
        }

        if (isNeedNotify) {
            getAdapter().notifyDataSetChanged();
            updateView();
        }
    }

    @Override
    public List<AdView.ViewInfo> getViewInfoList() {
        // Returns a copy, so callers such as the loop manager's size check cannot change the
        // pages.
        return new ArrayList<AdView.ViewInfo>(viewInfoList);
    }

    @Override
    public void release() {
        // Releases each item view that was created, then empties the list and notifies the adapter
        // so no stale page stays bound.
        super.release();
        if (viewInfoList != null) {
            for (AdView.ViewInfo viewInfo : viewInfoList) {
                View view = viewInfo.getCreatedView();
                if (view != null && view instanceof AdItemView) {
                    ((AdItemView) view).release();
                    AdLogger.v("释放AdItemView");
                }
            }
            viewInfoList.clear();

            if (getAdapter() != null)
                getAdapter().notifyDataSetChanged();

            AdLogger.d(getClass().getSimpleName() + " release");
        }
    }

    @Override
    public boolean foreverFirstTimeNoIdle() {
        return true;
    }

    @Override
    public void setScrollDuration(int duration) {
        ViewPagerScrollUtils.setScrollDuration(duration,this);
    }

    @Override
    public int getScrollDuration() {
        // Falls back to 250 ms without options; with options it returns their value even when
        // non-positive, although the constructor only applied positive values.
        return adOptions == null ? 250 : adOptions.getAdItemScrollDurationMs();
    }

    @Override
    public int getSleepLongMs(int currentItem) {
        // Example: if the adapter maps pager position 1001 to index 1, the delay is item 1's show
        // duration; a 0 there makes the loop manager reuse its previous delay.
        int idx = foreverAdapter.calculateAdjustPosition(currentItem);
        return viewInfoList.get(idx).getShowDurationMs();
    }


}
