/*
 * Loads grid-style ads into an AdView through a ViewAdLoader and adds two hooks. Before loading,
 * the hook shows the view's last result, or placeholder items built from the grid UI config when
 * there is none yet. After loading, the hook pairs each item handler with a default grid view
 * model by index and lets an optional filter trim the list. It then removes from the ad every item
 * the remaining list no longer references, and returns a filtered result. When the options carry
 * no grid config with default items, both hooks do nothing.
 */
package cn.callalin.android.sdk.advert.ad;

import android.support.annotation.Nullable;

import ad.view.AdListItem;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.exception.AdListNotFoundException;

import ad.view.AdLayoutConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class GridAdLoader implements AdLoader {
    private final AdView adView;
    private AdLoadInterceptor interceptor = new AdLoadInterceptor() {
        @Override
        public void onBeforeLoad(@Nullable AdLayoutConfig config) throws Throwable {
            // This runs inside loadSync, which has already rejected a null config.
            if (adView != null) {
                AdLoader2.AdLoadResult result = adView.getRequestResult();
                Ad ad;
                if (result != null) {
                    ad = result.ad;
                } else {
                    // 尚无任何缓存数据，将传入的占位数据展示出来
                    GridAdUIConfig uiConfig = getGridUIConfig(config);
                    // Without a grid config that has default items, no placeholder is built and
                    // the view keeps its current content.
                    if (uiConfig == null) {
                        // 不需要创建占位Ad
                        return;
                    }
                    List<AdListItem> defaultViewModels =
                            uiConfig.getDefaultGridItemViewModels();
                    ad = AdListItem.buildAd(config.getAdOptions().getAdId(), defaultViewModels);
                }
                // A fresh loader with the ad preset and no interceptor renders the ad, so its own
                // loadSync skips the network load and does not re-enter this hook.
                new ViewAdLoader(adView).setAd(ad).bindListener(config, null);
            }
        }

        // Default view models are matched by position: with 3 defaults and 5 handlers, items 3 and
        // 4 get null.
        private AdListItem findGridItemViewModel(List<AdListItem> defaultViewModels, int index) {
            if (!CollectionUtils.isEmpty(defaultViewModels)) {
                if (index < defaultViewModels.size()) {
                    return defaultViewModels.get(index);
                }
            }
            return null;
        }

        @Override
        public AdLoader2.AdLoadResult onLoaded(AdLoader2.AdLoadResult data, AdLayoutConfig config) throws Throwable {
            if (adView == null) {
                return data;
            }
            GridAdUIConfig uiConfig = getGridUIConfig(config);
            if (uiConfig == null) {
                return data;
            }
            int innerId = adView.getAdViewInnerId();
            List<AdItemHandler> handlers = data.ad.createAdItemHandlers(innerId, config.getAdOptions());
            List<AdListItem> defaultViewModels = uiConfig.getDefaultGridItemViewModels();
            List<AdListItem> list = new ArrayList<>();

            int index = 0;
            for (AdItemHandler handler : handlers) {
                list.add(new AdListItem(handler,
                        findGridItemViewModel(defaultViewModels, index)));
                index++;
            }
            // The filter gets a copy of the handler list, so changing that copy leaves the
            // handlers used above untouched.
            if (uiConfig.getGridItemFilter() != null) {
                list = uiConfig.getGridItemFilter().filterItems(list, new ArrayList<>(handlers));
            }
            // An empty list after filtering fails the load; ViewAdLoader reports the exception to
            // onLoadError and to the caller.
            if (CollectionUtils.isEmpty(list)) {
                throw new AdListNotFoundException("Strategy_GridAdLoad onBeforeCreateItems return empty！");
            }

            // 修正Ad中无用的AdItem
            Iterator<AdItem> iterator = data.ad.getList().iterator();
            // For example, if the ad holds items with advert ids 7, 8 and 9 and the list keeps ids
            // 7 and 9, item 8 is removed from the ad in place.
            while (iterator.hasNext()) {
                AdItem item = iterator.next();
                boolean contained = false;
                for (AdListItem listItem : list) {
                    if (listItem.itemId == item.getAdvertId()) {
                        contained = true;
                        break;
                    }
                }
                if (!contained) {
                    iterator.remove();
                }
            }
            data = new AdLoader2.FilteredAdResult(data, list);
            return data;
        }

        @Override
        public void onLoadError(Throwable throwable, AdLayoutConfig config) throws Throwable {
        }
    };

    private final ViewAdLoader adLoader;

    GridAdLoader(AdView adView) {
        this.adView = adView;
        adLoader = new ViewAdLoader(adView);
        adLoader.setInterceptor(interceptor);
    }

    @Override
    public AdLoader2.AdLoadResult loadSync(AdLayoutConfig adLayoutConfig) throws Throwable {
        return adLoader.loadSync(adLayoutConfig);
    }

    @Override
    public <T extends AdLoadCallback2> void bindListener(AdLayoutConfig adLayoutConfig, T listener) {
        adLoader.bindListener(adLayoutConfig, listener);
    }

    @Override
    public void release() {
        adLoader.release();
    }

    /**
     * Returns null both when the UI config is not a GridAdUIConfig and when it has no default
     * items, so callers only need to check for null.
     */
    @Nullable
    private GridAdUIConfig getGridUIConfig(AdLayoutConfig config) {
        GridAdUIConfig gridAdUIConfig = null;
        AdMarker uiConfig = config.getAdOptions().getUIConfig();
        if (uiConfig != null && uiConfig instanceof GridAdUIConfig) {
            gridAdUIConfig = (GridAdUIConfig) uiConfig;
        }
        if (gridAdUIConfig == null ||
                CollectionUtils.isEmpty(gridAdUIConfig.getDefaultGridItemViewModels())) {
            return null;
        }
        return gridAdUIConfig;
    }
}
