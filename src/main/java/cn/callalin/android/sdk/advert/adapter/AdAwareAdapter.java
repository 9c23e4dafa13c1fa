/*
 * Mixes ad views into a CommonAdapter list as interval views. loadAd asks AdManager for ads and
 * passes this adapter as the callback. onAdLoaded clears the previous batch and creates one AdView
 * per handler. It places each view at its item's display order, with optional header and bottom
 * dividers from a DividerProvider, and then fills each view through loadAdWithAd. Every AdView is
 * tagged with this adapter's id, so the owning adapter alone acts on a dismiss event from the
 * shared AdDismissNotifier and then removes all its ads. The loadingAd and loaded flags keep loads
 * from overlapping and let loadAdIfNeed skip work after a success.
 */
package cn.callalin.android.sdk.advert.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import startup.dismiss.AdDismissListener;
import startup.dismiss.AdDismissNotifier;
import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.ad.IdGenerator;
import cn.callalin.android.sdk.advert.bean.Ad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public abstract class AdAwareAdapter<DataType, ViewType extends View> extends CommonAdapter<DataType, ViewType> implements AdLoadCallback {

    /**
     * Unique per adapter and stored under the adsdk__adapter_id tag of each AdView it creates; the
     * dismiss listener compares tags against it.
     */
    private final int myId;
    private boolean loadingAd;
    protected AdOptions adOptions;
    private List<AdView> adViews = new ArrayList<AdView>();
    /**
     * Set only by a successful load and cleared by release; an error leaves it false, so
     * loadAdIfNeed will try again.
     */
    private boolean loaded;
    private DividerProvider dividerProvider;
    /**
     * Dividers are cached per display order, so two ads with the same order reuse one divider View
     * instead of asking the provider again.
     */
    private Map<Integer, View> headerDividerMap = new HashMap<>();
    private Map<Integer, View> bottomDividerMap = new HashMap<>();
    private AdDismissListener adDismissListener = new AdDismissListener() {
        @Override
        public void onAdDismiss(AdView adView, AdItemHandler adItemHandler) {
            Integer tag = (Integer) adView.getTag(R.id.adsdk__adapter_id);
            if (tag != null && tag.intValue() == AdAwareAdapter.this.myId) {
                AdAwareAdapter.this.onAdDismiss(adView, adItemHandler);
            }
        }
    };

    /**
     * Null options leave adOptions null, and loadAd starts no load while it is null. An UNKNOWN
     * style is changed to FLOW on the options object passed in, so the caller sees the change too.
     */
    public AdAwareAdapter(AdOptions options, Context context) {
        super(context);
        if (options != null) {
            this.adOptions = options;
            if (this.adOptions.getStyle() == AdOptions.Style.UNKNOWN) {
                this.adOptions.setStyle(AdOptions.Style.FLOW);
            }
        }
        myId = IdGenerator.nextId();
        AdDismissNotifier.getInstance().addListener(adDismissListener);
    }

    protected void onAdDismiss(AdView adView, AdItemHandler adItemHandler) {
        removeAds();
    }

    /**
     * Unlike removeAdViews, this always notifies, even when there were no ads, and it also calls
     * removeIntervalView for null entries.
     */
    public void removeAds() {
        for (AdView adView : adViews) {
            if (adView != null) {
                adView.destroy();
            }
            removeIntervalView(adView);
        }
        for (View dividerView : headerDividerMap.values()) {
            removeIntervalView(dividerView);
        }
        for (View dividerView : bottomDividerMap.values()) {
            removeIntervalView(dividerView);
        }
        adViews.clear();
        headerDividerMap.clear();
        bottomDividerMap.clear();
        notifyDataSetChanged();
    }

    /**
     * A call made while a load is in flight is ignored. Old ad views are removed before the new
     * request, and with null options the method only clears them.
     */
    public synchronized void loadAd() {
        if (loadingAd) {
            return;
        }
        removeAdViews();
        if (adOptions != null) {
            loadingAd = true;
            AdManager.getInstance().loadAdWithCallback(adOptions, this);
        }
    }

    public synchronized void loadAdIfNeed() {
        if (!loaded) {
            loadAd();
        }
    }

    public AdOptions getAdOptions() {
        return adOptions;
    }

    public boolean isLoadingAd() {
        return loadingAd;
    }

    @Override
    public void onReceiveError(Throwable error) {
        error.printStackTrace();
        // Clearing the flag lets the next loadAd start; loaded is left as it was.
        loadingAd = false;
    }

    @Override
    public void onAdLoaded(List<AdItemHandler> adItemHandlers) {
        loadingAd = false;
        loaded = true;
        removeAdViews();
        if (!CollectionUtils.isNotEmpty(adItemHandlers)) {
            return;
        }
        int i = 0;
        for (AdItemHandler itemHandler : adItemHandlers) {
            AdView adView = new AdView(context);
            adView.setTag(R.id.adsdk__adapter_id, myId);
            // The view is recorded before the ad check, so an item whose Ad is null still leaves
            // an unplaced AdView in adViews, which is destroyed later.
            adViews.add(adView);
            Ad ad = itemHandler.getSingleAdItemAd();
            if (ad == null) {
                new RuntimeException("广告载入成功，但是无法获取广告数据，广告位：" + adOptions.getAdId()).printStackTrace();
                continue;
            }
            int displayOrder = itemHandler.getAdItem().getDisplayOrder();
            // Negative display orders are clamped to 0, the slot before the first data item.
            displayOrder = displayOrder < 0 ? 0 : displayOrder;
            {
                View dividerView = headerDividerMap.get(displayOrder);
                if (dividerView == null && dividerProvider != null) {
                    try {
                        dividerView = dividerProvider.createHeaderDivider(context, displayOrder);
                        headerDividerMap.put(displayOrder, dividerView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (dividerView != null) {
                    addIntervalView(dividerView, displayOrder);
                }
            }
            {
                adView.setBackgroundColor(Color.WHITE);
                // i counts the ads already placed in this batch, so the display order is read as a
                // row index that includes earlier ads. With orders 3 and 6 and no dividers, the
                // first ad goes before data item 3 and the second gets position 5, which puts it
                // at row 6 once the first ad is counted.
                addIntervalView(adView, displayOrder - i++);
            }
            {
                View dividerView = bottomDividerMap.get(displayOrder);
                if (dividerView == null && dividerProvider != null) {
                    try {
                        dividerView = dividerProvider.createBottomDivider(context, displayOrder);
                        bottomDividerMap.put(displayOrder, dividerView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (dividerView != null) {
                    addIntervalView(dividerView, displayOrder);
                }
            }

            // Filling starts only after the view is placed, and no listener is passed.
            AdManager.getInstance().loadAdWithAd(adView, ad, adOptions, null);
        }
        notifyDataSetChanged();

    }

    /**
     * Resetting loaded makes the next loadAdIfNeed call load again.
     */
    public void release() {
        loaded = false;
        removeAdViews();
    }

    public void removeAdViews() {
        // With no ad views recorded, nothing is done, not even a notify; dividers are only added
        // alongside an ad view, so none can be left behind.
        if (CollectionUtils.isNotEmpty(adViews)) {
            for (AdView adView : adViews) {
                if (adView != null) {
                    adView.destroy();
                    removeIntervalView(adView);
                }
            }
            for (Map.Entry<Integer, View> entry : headerDividerMap.entrySet()) {
                removeIntervalView(entry.getValue());
            }
            for (Map.Entry<Integer, View> entry : bottomDividerMap.entrySet()) {
                removeIntervalView(entry.getValue());
            }
            adViews.clear();
            headerDividerMap.clear();
            bottomDividerMap.clear();
            notifyDataSetChanged();
        }
    }

    public DividerProvider getDividerProvider() {
        return dividerProvider;
    }

    public void setDividerProvider(DividerProvider dividerProvider) {
        this.dividerProvider = dividerProvider;
    }

    /**
     * Both methods receive the clamped display order and may return null for no divider;
     * exceptions they throw are caught and printed.
     */
    public static interface DividerProvider {
        View createHeaderDivider(Context context, int adPosition);
        View createBottomDivider(Context context, int adPosition);
    }

}
