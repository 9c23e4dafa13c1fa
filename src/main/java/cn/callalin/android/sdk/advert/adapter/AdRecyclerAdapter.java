/*
 * Extends an MVP list adapter so that ad rows are mixed into the subclass's own data. A data
 * observer registered in the constructor asks an AdListInjector to insert ad items from the
 * current Ad whenever the data changes. reload fetches an Ad through AdManager and then fires that
 * observer by notifying a change. Each ad row gets its own view type counting down from a high
 * base, and createView and createPresenter cache one ad view and one presenter per key in sparse
 * arrays, which removeAds destroys and clears. Ad views carry this adapter's id in a tag so that a
 * global dismiss notice reaches only the owning adapter.
 */
package cn.callalin.android.sdk.advert.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.ad.IdGenerator;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.model.AdModel;
import cn.callalin.android.sdk.advert.priv.flow.AdListInjector;
import cn.callalin.android.sdk.advert.view.AdViewProvider;
import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.ui.framework.mvp.MvpPresenter;
import cn.callalin.android.ui.framework.mvp.MvpView;

import startup.dismiss.AdDismissListener;
import startup.dismiss.AdDismissNotifier;
import listadapter.BaseMvpAdapter;
import ad.presenter.AdContainerPresenter;
import ad.presenter.AdViewPresenter;

import java.util.List;

public abstract class AdRecyclerAdapter<T extends BaseModel> extends BaseMvpAdapter<T> {
    private static final int GROUP_SIZE = 100;
    private Ad ad;
    private SparseArray<AdViewProvider> adViewHolders = new SparseArray<>(); // 保存广告View
    private SparseArray<AdViewPresenter> adViewHandlers = new SparseArray<>(); // 保存广告View的Handler
    private SparseArray<AdContainerPresenter> adViewWrapperHandlers = new SparseArray<>(); // 自定义样式的广告信息流
    /**
     * Set once a load callback delivers ads and cleared by removeAds; loadIfNotLoaded starts a
     * load only while it is false.
     */
    private boolean loaded;
    /**
     * Once true, a load that completes later tears the ads down again instead of showing them.
     */
    private Boolean released = false;
    /**
     * Unique per adapter from IdGenerator; written into each ad view's tag so that dismiss events
     * can be matched to the adapter that owns the view.
     */
    private final int myId;
    private AdOptions options;
    /**
     * When true, reload removes the current ads before starting the new load.
     */
    private boolean needReload;

    public AdRecyclerAdapter(int adId) {
        this(adId, true, false);
    }

    public AdRecyclerAdapter(int adId, boolean useTextFeed) {
        this(adId, true, useTextFeed);
    }

    public AdRecyclerAdapter(int adId, boolean autoLoad, boolean useTextFeed) {
        this(new AdOptions.Builder(adId).build(), autoLoad, useTextFeed);
    }

    /**
     * Null options leave the style unset and skip the automatic load; otherwise the text-feed flag
     * picks FLOW_NEW over FLOW.
     */
    public AdRecyclerAdapter(AdOptions options, boolean autoLoad, boolean useTextFeed) {
        this.options = options;
        if (this.options != null) {
            this.options.setStyle(useTextFeed ? AdOptions.Style.FLOW_NEW : AdOptions.Style.FLOW);
        }
        // The observer can use adFlow here because field initializers run before the constructor
        // body. Each data change reruns insertion at getAdStartIndex with the current ad, and when
        // insertion reports a change, a second notification refreshes the list.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // 重新计算广告的插入位置
                if (adFlow.insertAds(getAdStartIndex(),
                        AdRecyclerAdapter.this.getData(),
                        ad,
                        AdRecyclerAdapter.this.options)) {
                    notifyDataSetChanged();
                }
            }
        });

        if (autoLoad && this.options != null)
            reloadDeprecated(this.options.getAdId());
        myId = IdGenerator.nextId();
        // Registering after myId is assigned means the listener never compares against an unset
        // id.
        AdDismissNotifier.getInstance().addListener(adDismissListener);
    }

    private AdDismissListener adDismissListener = new AdDismissListener() {
        @Override
        public void onAdDismiss(AdView adView, AdItemHandler adItemHandler) {
            // The tag is written in createPresenter; views with no tag or another adapter's id are
            // ignored.
            Integer adapterId = (Integer) adView.getTag(R.id.adsdk__adapter_id);
            if (adapterId != null && adapterId == myId) {
                AdRecyclerAdapter.this.onAdDismiss(adView, adItemHandler);
            }
        }
    };

    /**
     * By default one dismissed ad removes every ad of this adapter.
     */
    protected void onAdDismiss(AdView adView, AdItemHandler adItemHandler) {
        removeAds();
    }

    //定义广告流构造器，流的开始位置由子类定义
    private AdListInjector<T> adFlow = new AdListInjector<T>() {

        // Plain items are never produced here (null); ad items come from createSpecialItem, which
        // hands count on to buildItem.
        @Override
        public T createItem(Ad ad, AdOptions options) {
            return null;
        }

        @Override
        public T createSpecialItem(Ad ad, AdOptions options, int count) {
            return buildItem(ad, options, count);
        }
    };

    /**
     * The object goes to the injector as an excluded type; null is ignored here and in
     * removeFlowObject.
     */
    public void addFlowObject(Object obj) {
        if (obj != null) {
            adFlow.addExcludedType(obj);
        }
    }

    public void removeFlowObject(Object obj) {
        if (obj != null) {
            adFlow.removeExcludedType(obj);
        }
    }

    //子类实现创建不同数据类型的实例对象
    @Deprecated
    protected abstract T buildItem(Ad ad, AdOptions options);

    /**
     * Falls back to the deprecated two-argument form and drops count; subclasses that need count
     * override this method.
     */
    protected T buildItem(Ad ad, AdOptions options, int count) {
        return buildItem(ad, options);
    }

    //定义广告流中广告的起始位置
    protected abstract int getAdStartIndex();

    /**
     * Gives 0 for a null list but -1 for an empty one.
     */
    protected int getLastPosition() {
        return dataList == null ? 0 : dataList.size() - 1;
    }

    //子类实现模块的正常渲染
   protected abstract MvpPresenter bindItemViewHolder(MvpView itemView, int position);

   protected abstract MvpView createItemView(ViewGroup viewGroup, int position);
    @SuppressWarnings({"unchecked"})

    /**
     * 生成或绑定View时，需要做以下约定：
     * 1、在同一分组中固定类型[分组含义的是：将Item生成的类型，不能超过分组大小GROUP_SIZE]
     */
    @Override
    protected MvpPresenter createPresenter(MvpView viewHolder, int position) {
        // The int argument goes through the same range test as a view type in createView and is
        // the key of both presenter caches, so binding the same key again reuses its presenter. A
        // plain AdView gets an AdViewPresenter; any other ad holder gets an AdContainerPresenter.
        MvpPresenter h;
        {
            if (isInLastGroup(position)) {
                if (viewHolder instanceof AdView) {
                    ((AdView) viewHolder).setTag(R.id.adsdk__adapter_id, myId);
                    AdViewPresenter handler = adViewHandlers.get(position);
                    if (handler == null) {
                        handler = new AdViewPresenter((AdView) viewHolder);
                        adViewHandlers.put(position, handler);
                    }
                    h = handler;
                } else {
                    // Any ad holder that is not an AdView must be an AdViewProvider, or this cast
                    // throws ClassCastException.
                    AdViewProvider viewWrapper = (AdViewProvider) viewHolder;
                    // A provider without an AdView stays untagged, so its dismiss events never
                    // reach this adapter.
                    if (viewWrapper.getAdView() != null) {
                        viewWrapper.getAdView().setTag(R.id.adsdk__adapter_id, myId);
                    }
                    AdContainerPresenter wrapperWrapper = adViewWrapperHandlers.get(position);
                    if (wrapperWrapper == null) {
                        wrapperWrapper = new AdContainerPresenter(viewWrapper);
                        adViewWrapperHandlers.put(position, wrapperWrapper);
                    }
                    h = wrapperWrapper;
                }
            } else {
                //子类实现正常模块的渲染
                h = bindItemViewHolder(viewHolder, position);
            }
        }
        return h;
    }

    @Override
    protected MvpView createView(ViewGroup parent, int viewType) {
        MvpView holder;
        // Only one view is kept per ad type, and since every ad position has its own type this
        // means one view per ad position, held until destroyAdViews.
        if (isInLastGroup(viewType)) {
            // 广告类型View，每个类型只返回一个广告View实例
            AdViewProvider adViewProvider = adViewHolders.get(viewType);
            if (adViewProvider == null) {
                adViewProvider = createAdView(parent.getContext());
                adViewHolders.put(viewType, adViewProvider);
            }
            holder = adViewProvider;
        } else {
            holder = createItemView(parent, viewType);
        }
        return holder;
    }

    /**
     * Example with the default base Integer.MAX_VALUE - 1: an AdModel at position 3 gets type
     * MAX_VALUE - 4, which isInLastGroup accepts while the list has more than 3 items. Original
     * view types must stay outside this range.
     */
    @Override
    public int getItemViewType(int position) {
        // 每个广告位置使用独立的类型
        return dataList.get(position) instanceof AdModel ? getAdViewTypeBase() - position
                : getOriginalViewType(position);
    }

    protected int getAdViewTypeBase() {
        return Integer.MAX_VALUE - 1;
    }

    protected boolean isInLastGroup(int position) {
        // Ad types run down from the base, one per list position, so the last group holds the
        // base and one type below it for each further position in the list.
        return position <= getAdViewTypeBase() && position > getAdViewTypeBase() - getItemCount();
    }

    protected abstract int getOriginalViewType(int position);

    /**
     * The provider returns the same AdView both as its root view and as its ad view.
     */
    protected AdViewProvider createAdView(Context context) {
        final AdView adView = AdView.newInstance(context);
        return new AdViewProvider() {

            @Override
            public View getView() {
                return adView;
            }

            @Override
            public AdView getAdView() {
                return adView;
            }
        };
    }

    /**
     * The flag is set before clearing so that a load still in flight also discards its result.
     */
    public void release() {
        released = true;
        removeAds();
    }

    /**
     * The final notification reruns the data observer, which now sees a null ad.
     */
    public void removeAds() {
        // 删除广告时，删除所有广告
        loaded = false;
        ad = null;
        destroyAdViews();
        adFlow.clear();
        notifyDataSetChanged();
    }

    /**
     * Only the view cache holds AdViews to destroy; the two presenter caches are just emptied.
     */
    private void destroyAdViews() {
        // 清空广告View
        for (int i = 0; i < adViewHolders.size(); i++) {
            AdView adView = adViewHolders.valueAt(i).getAdView();
            if (adView != null) {
                adView.destroy();
            }
        }
        adViewHolders.clear();
        adViewHandlers.clear();
        adViewWrapperHandlers.clear();
    }

    @Deprecated
    public void loadIfNotLoadedDeprecated(int count) {
        loadIfNotLoaded();
    }

    @Deprecated
    public void reloadDeprecated(int adId) {
        reload();
    }

    public void loadIfNotLoaded() {
        if (!loaded) {
            reload();
        }
    }

    public void reload() {
        // When needReload is set, a reload first clears current ads.
        if (needReload) {
            removeAds();
        }

        // 加载新广告，加载成功后销毁旧广告View
        AdManager.getInstance().loadAdWithCallback(options, new AdLoadCallback() {
            // After release the delivered ads are dropped by running release again. Otherwise old
            // views are destroyed before the new Ad, taken from the first handler, is stored, and
            // the notification lets the observer insert it into the list.
            @Override
            public void onAdLoaded(List<AdItemHandler> adItemHandlers) {
                if (released) {
                    release();
                } else {
                    loaded = true;
                    destroyAdViews();
                    ad = adItemHandlers.get(0).getOriginAd();
                    notifyDataSetChanged();
                }
            }

            // A failed load leaves the current ads and the loaded flag as they were.
            @Override
            public void onReceiveError(Throwable throwable) {
                // ignore
            }
        });
    }


    public boolean getNeedReload() {
        return needReload;
    }

    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    /**
     * Returns the injector's start position, not a number of ads.
     */
    @Deprecated
    public int getAdCount() {
        return adFlow.getStartPosition();
    }

    public void setAdIndex(int index) {
        adFlow.setStartPosition(index);
    }

    public AdListInjector<T> getFlow() {
        return adFlow;
    }
}
