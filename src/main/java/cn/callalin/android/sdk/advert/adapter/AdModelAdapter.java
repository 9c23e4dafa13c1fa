/*
 * List adapter over BaseModel items into which an AdListInjector inserts ad items each time the
 * data set changes. reload fetches ads through AdManager, keeps the first handler's origin Ad and
 * notifies again. notifyDataSetChanged then hands that Ad and the options to the injector, which
 * builds items through the subclass's resolveModel. Rows holding an AdModel get one extra view
 * type after the subclass's own types, backed by an AdView wrapped in an AdViewProvider. Each ad
 * view is tagged with this adapter's id, so dismissals from the shared AdDismissNotifier remove
 * only this adapter's ads.
 */
package cn.callalin.android.sdk.advert.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import startup.dismiss.AdDismissListener;
import startup.dismiss.AdDismissNotifier;
import ad.presenter.AdContainerPresenter;
import ad.presenter.AdViewPresenter;
import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.ad.AdViewHolderCache;
import cn.callalin.android.sdk.advert.ad.IdGenerator;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.model.AdModel;
import cn.callalin.android.sdk.advert.priv.flow.AdListInjector;
import cn.callalin.android.sdk.advert.view.AdViewProvider;
import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.ui.framework.mvp.MvpPresenter;
import cn.callalin.android.ui.framework.mvp.MvpView;
import listadapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带广告位的列表适配器
 */
public abstract class AdModelAdapter<T extends BaseModel> extends BaseListAdapter<T> {

    /**
     * When true, reload removes the current ads before fetching new ones.
     */
    private boolean autoRelease;
    private AdOptions options;
    /**
     * Null until a reload succeeds and again after removeAds; passed to the injector on every
     * notify.
     */
    private Ad ad;
    /**
     * Every ad holder created by createItemHolder, kept so that removeAds can destroy its AdView.
     */
    private List<AdViewProvider> adViews = new ArrayList<>();
    private final int myId;
    private AdDismissListener adDismissListener = new AdDismissListener() {
        @Override
        public void onAdDismiss(AdView adView, AdItemHandler adItemHandler) {
            Integer tag = (Integer) adView.getTag(R.id.adsdk__adapter_id);
            if (tag != null && tag.intValue() == AdModelAdapter.this.myId) {
                AdModelAdapter.this.onAdDismiss(adView, adItemHandler);
            }
        }
    };
    /**
     * The qualified call in the inner resolveModel goes to the adapter's abstract method; an
     * unqualified call would resolve to the inner method itself and recurse.
     */
    private AdListInjector<T> flowHelper = new AdListInjector<T>() {

        @Override
        public T createItem(Ad ad, AdOptions options) {
            return resolveModel(ad, options);
        }

        public T resolveModel(Ad ad, AdOptions options) {
            return AdModelAdapter.this.resolveModel(ad, options);
        }
    };

    /**
     * Its result n gives a total view type count of n + 1, and ad rows use type n, raised to 1 if
     * n is 0. With n = 2, the subclass's rows use 0 and 1 and ad rows use 2.
     */
    protected abstract int getAdViewTypeCount();

    protected abstract int getItemViewTypeFor(int position);

    protected abstract MvpView createViewHolder(ViewGroup parent, int itemViewType);

    /**
     * 创建新的ViewHolder
     */
    protected abstract MvpPresenter createAdItemHolder(View view, int viewType);

    /**
     * 解析广告数据
     */
    protected abstract T resolveModel(Ad ad, AdOptions options);

    public AdModelAdapter(int adPosition) {
        this(adPosition, true);
    }

    public AdModelAdapter(int adPosition, boolean initAd) {
        this(adPosition, initAd, false);
    }

    public AdModelAdapter(int adPosition, boolean initAd, boolean newStyle) {
        this(
                new AdOptions.Builder(adPosition).build(),
                initAd,
                newStyle);
    }

    /**
     * The style is always overwritten with FLOW or FLOW_NEW, whatever the options held. With
     * initAd, the load starts inside this constructor, before myId is assigned, before the dismiss
     * listener is registered and before the subclass constructor body has run.
     */
    public AdModelAdapter(AdOptions options, boolean initAd, boolean newStyle) {
        this.options = options;
        if (this.options != null) {
            this.options.setStyle(newStyle ? AdOptions.Style.FLOW_NEW : AdOptions.Style.FLOW);
        }
        if (initAd && this.options != null) {
            // The id argument is not used; reloadForId simply calls reload.
            reloadForId(this.options.getAdId());
        }
        myId = IdGenerator.nextId();
        AdDismissNotifier.getInstance().addListener(adDismissListener);
    }

    protected void onAdDismiss(AdView adView, AdItemHandler adItemHandler) {
        removeAds();
    }

    /**
     * Null models are ignored; other models are added to or removed from the injector's excluded
     * types.
     */
    public void dispatchStart(Object model) {
        if (model != null) {
            flowHelper.addExcludedType(model);
        }
    }

    public void dispatchStop(Object model) {
        if (model != null) {
            flowHelper.removeExcludedType(model);
        }
    }

    @Override
    public int getViewTypeCount() {
        return getAdViewTypeCount() + 1;
    }

    /**
     * 把View包装成presenter
     */
    @Override
    protected MvpPresenter wrapItemHolder(View view, int viewType) {
        // A view that is not an AdView is cast to AdViewProvider, so any other class throws
        // ClassCastException. A null view passes the cast and reaches AdContainerPresenter as
        // null.
        if (viewType == getAdViewType()) {
            if (view instanceof AdView) {
                // Tagging here and in the provider branch lets the dismiss listener match this
                // adapter.
                view.setTag(R.id.adsdk__adapter_id, myId);
                return new AdViewPresenter((AdView) view);
            }
            AdViewProvider adViewProvider = (AdViewProvider) view;
            if (adViewProvider != null) {
                AdView adView = adViewProvider.getAdView();
                if (adView != null) {
                    adView.setTag(R.id.adsdk__adapter_id, myId);
                }
            }
            return new AdContainerPresenter(adViewProvider);
        }
        return createAdItemHolder(view, viewType);
    }

    /**
     * 创建新的ViewHolder
     */
    @Override
    protected MvpView createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == getAdViewType()) {
            AdViewProvider adItemView = createAdItemView(parent.getContext());
            adViews.add(adItemView);
            return adItemView;
        }
        return createViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The row type depends only on whether the data element is an AdModel, so injected items
        // always get the ad view type.
        return data.get(position) instanceof AdModel ? getAdViewType() : getItemViewTypeFor(position);
    }

    protected int getAdViewType() {
        int count = getViewTypeCount() - 1;
        if (count < 1) {
            count = 1;
        }
        return count;
    }

    @Deprecated
    @SuppressWarnings("unused")
    public AdViewHolderCache<T> resetFlow() {
        if (flowHelper != null) {
            // Clearing the injector drops its inserted-ad state; the returned cache builds no
            // views.
            flowHelper.clear();
        }
        return new AdViewHolderCache() {
            @Override
            public Object createView(Ad ad, AdOptions options) {
                return null;
            }
        };
    }

    protected AdViewProvider createAdItemView(Context context) {
        // Both provider methods return this single AdView.
        final AdView adView = AdView.newInstance(context);
        AdViewProvider adViewProvider = new AdViewProvider() {
            @Override
            public View getView() {
                return adView;
            }

            @Override
            public AdView getAdView() {
                return adView;
            }
        };
        return adViewProvider;
    }

    @Override
    public void notifyDataSetChanged() {
        // Injection runs before the base notify on every call, with whatever Ad is current,
        // including null after removeAds.
        flowHelper.insertAds(flowHelper.getStartPosition(), getData(), ad, options);
        super.notifyDataSetChanged();
    }

    public void release() {
        removeAds();
    }

    public void removeAds() {
        // The Ad is cleared before the final notify so the injector runs without one; each
        // holder's AdView is destroyed, and the holders and injector state are dropped.
        ad = null;
        for (AdViewProvider adViewProvider : adViews) {
            AdView adView = adViewProvider.getAdView();
            if (adView != null) {
                adView.destroy();
            }
        }
        adViews.clear();
        flowHelper.clear();
        notifyDataSetChanged();
    }

    @Deprecated
    public void reloadForId(int id) {
        reload();
    }

    public void reload() {
        if (autoRelease) {
            release();
        }
        AdManager.getInstance().loadAdWithCallback(options, new AdLoadCallback() {

            @Override
            public void onAdLoaded(List<AdItemHandler> list) {
                // Only the first handler's origin Ad is kept, so the list must hold at least one
                // handler. Errors leave the current Ad in place.
                ad = list.get(0).getOriginAd();
                notifyDataSetChanged();
            }

            @Override
            public void onReceiveError(Throwable error) {
                // ignore
            }
        });
    }

    public int getAdPosition() {
        // The ad position is the injector's start position, the same index passed to insertAds.
        return flowHelper.getStartPosition();
    }

    public void setAdPosition(int adPosition) {
        flowHelper.setStartPosition(adPosition);
    }

    public AdOptions getAdOptions() {
        return options;
    }

    public boolean isAutoRelease() {
        return autoRelease;
    }

    public void setAutoRelease(boolean autoRelease) {
        this.autoRelease = autoRelease;
    }
}
