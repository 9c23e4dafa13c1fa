/*
 * Drives the home page: hot serials, hot brands, a user pop-up, recent history, advert entrances,
 * worth-buy items, short videos and a paged guess-like feed, each loaded on request and pushed to
 * HomePageView. Hot serials and hot brands are fetched once and then shown in rotating slices from
 * cached lists, with indexes that wrap so each call shows the next items. The serial cache is
 * keyed by filter, and the brand cache by the price range given to setPriceRange, which discards
 * it when the range changes. Guess-like paging remembers the last page that loaded so load more
 * asks for the next one.
 */
package app.homepage;

import android.text.TextUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;

import app.history.manager.HistoryManager;
import app.homepage.view.HomePageView;

import com.solvino.qichebaojia.lib.app.base.BasePagingPresenter;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.app.homepage.HomePageVideoItem;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.entity.HomePageGuessLikeEntity;
import com.solvino.qichebaojia.lib.model.entity.HomePageWorthBuyEntity;
import com.solvino.qichebaojia.lib.model.entity.HomeUserPopEntity;
import com.solvino.qichebaojia.lib.model.entity.PriceRange;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.entity.db.History;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.request.GetHotBrandListRequester;
import com.solvino.qichebaojia.lib.model.network.request.HomePageGuessLikeRequester;
import com.solvino.qichebaojia.lib.model.network.request.HomePageShortVideoRequester;
import com.solvino.qichebaojia.lib.model.network.request.HomePageWorthBuyRequester;
import com.solvino.qichebaojia.lib.model.network.request.HomeUserPopInfoRequester;
import com.solvino.qichebaojia.lib.model.network.request.HomepageHotSerialRequester;
import com.solvino.qichebaojia.lib.model.network.response.ItemListHolder;
import com.solvino.qichebaojia.lib.utils.MaicheRemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class HomePagePresenter extends BasePagingPresenter<HomePageView> {

    private static final String TAG = "HomePagePresenter";

    public HomePagePresenter(HomePageView view) {
        super();
        attachView(view);
        resetPaging();
    }

    /**
     * Null until setPriceRange is first called; until then loadHotBrands sends 0 for both price
     * bounds.
     */
    private PriceRange priceRange = null;

    public void setPriceRange(PriceRange priceRange) {
        // The first call, or any call with a range that is not equal, drops the cached brands and
        // rewinds the index, so the next loadHotBrands fetches for the new range. An equal range
        // keeps both the cache and the rotation position.
        if (this.priceRange == null || !this.priceRange.equals(priceRange)) {
            brandIndex = 0;
            brandList = null;
        }
        this.priceRange = priceRange;
    }

    /**
     * Resets the paging fields inherited from BasePagingPresenter; the guess-like feed below
     * tracks its page in currentPage instead.
     */
    public void resetPaging() {
        this.hasMore = false;
        this.pageCount = 20L;
        this.cursor = 1L;
    }

    /**
     * Filter of the cached serialList; a call with the same filter and a non-empty cache is served
     * without a request.
     */
    private String currentFilter;
    private List<SerialEntity> serialList = new ArrayList<>();
    /**
     * Position of the next serial to show, carried across calls so each call continues the
     * rotation.
     */
    private int serialIndex = 0;

    public void loadHotSerials(final String filter) {
        // TextUtils.equals treats two nulls as equal, so a null filter can also be served from the
        // cache.
        if (TextUtils.equals(filter, currentFilter) && !CollectionUtils.isEmpty(serialList)) {
            getView().showHotSerials(pickNextSerials());
        } else {
            currentFilter = filter;
            // Clearing the cache first means a repeat call made before the reply arrives sends
            // another request.
            serialList = null;
            requestHotSerials(filter);
        }
    }

    private void requestHotSerials(final String filter) {
        HomepageHotSerialRequester requester = new HomepageHotSerialRequester(filter, true);
        requester.request(new ApiCallback<List<SerialEntity>>() {
            @Override
            public void onNetError(String message) {

            }

            @Override
            public void onFailLoaded(int errorCode, String message) {

            }

            @Override
            public void onApiSuccess(List<SerialEntity> serialEntities) {
                // 避免异步问题
                if (currentFilter != null && !TextUtils.equals(currentFilter, filter)) {
                    return;
                }
                // serialIndex is not reset here, so the first slice of a new list starts where the
                // previous rotation stopped, wrapping to 0 if that is past the end.
                serialList = serialEntities;
                getView().showHotSerials(pickNextSerials());
            }
        });
    }

    public void resetSerialIndex() {
        this.serialIndex = 0;
    }

    /**
     * Takes three serials starting at serialIndex, wrapping to 0 when it runs past the end, and
     * advances the index by three. Example: five serials and index 3 give items 3, 4, 0 and leave
     * the index at 1. With fewer than three serials items repeat; one serial is returned three
     * times. A null or empty cache gives an empty list.
     */
    private List<SerialEntity> pickNextSerials() {
        List<SerialEntity> result = new ArrayList<>(3);
        if (CollectionUtils.isNotEmpty(serialList)) {
            for (int i = 0; i < 3; i++) {
                if (serialList.size() - 1 >= serialIndex) {
                    result.add(serialList.get(serialIndex));
                } else {
                    resetSerialIndex();
                    result.add(serialList.get(serialIndex));
                }
                serialIndex++;
            }
        }
        return result;
    }

    /**
     * Starts empty so the first loadHotBrands call requests the brands.
     */
    private List<BrandEntity> brandList = new ArrayList<>();
    private int brandIndex = 0;

    public void loadHotBrands() {
        // Bounds come from the range set through setPriceRange rather than
        // PriceRange.getCurrentPriceRange; a min of 10 becomes 100000.
        long priceMin = priceRange != null ? priceRange.getMin() * 10000L : 0L;
        long priceMax = priceRange != null ? priceRange.getMax() * 10000L : 0L;
        // A non-empty cache is rotated locally with no request; it is refilled only after
        // setPriceRange clears it.
        if (CollectionUtils.isEmpty(brandList)) {
            requestHotBrands(priceMin, priceMax);
        } else {
            getView().showHotBrands(pickNextBrands());
        }
    }

    private void requestHotBrands(long priceMin, long priceMax) {
        GetHotBrandListRequester requester = new GetHotBrandListRequester(priceMin, priceMax);
        requester.request(new ApiCallback<List<BrandEntity>>() {
            @Override
            public void onNetError(String message) {
                // On failure the view gets null and the cache stays empty, so the next call
                // requests again.
                getView().showHotBrands(null);
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                getView().showHotBrands(null);
            }

            @Override
            public void onApiSuccess(List<BrandEntity> brandEntities) {
                brandList = brandEntities;
                // A fresh list restarts the rotation at its first brand.
                brandIndex = 0;
                getView().showHotBrands(pickNextBrands());
            }
        });
    }

    /**
     * 循环取4个品牌，末尾追加一个“更多”按钮；无品牌时返回空列表
     */
    private List<BrandEntity> pickNextBrands() {
        // Capacity 5 holds four brands plus the more entry. Example: six brands and index 4 give
        // brands 4, 5, 0, 1 and leave the index at 2; with two brands each appears twice.
        List<BrandEntity> result = new ArrayList<>(5);
        if (CollectionUtils.isNotEmpty(brandList)) {
            for (int i = 0; i < 4; i++) {
                if (brandIndex >= brandList.size()) {
                    brandIndex = 0;
                }
                result.add(brandList.get(brandIndex));
                brandIndex++;
            }
            BrandEntity moreBrand = new BrandEntity();
            moreBrand.setId(-999L);
            moreBrand.setName("更多");
            result.add(moreBrand);
        }
        return result;
    }

    public void loadUserPopInfo() {
        // The pop-up request uses the city from AreaContext and the current price range, with
        // negative bounds sent as 0 and others multiplied by 10000.
        String cityCode = AreaContext.getInstance().getCityCode();
        PriceRange currentPriceRange = PriceRange.getCurrentPriceRange();
        long priceMin = currentPriceRange.getMin() < 0 ? 0 : currentPriceRange.getMin() * 10000L;
        long priceMax = currentPriceRange.getMax() < 0 ? 0 : currentPriceRange.getMax() * 10000L;
        new HomeUserPopInfoRequester(cityCode, priceMin, priceMax).request(new ApiCallback() {
            @Override
            public void onApiSuccess(Object result) {
                handleUserPop((HomeUserPopEntity) result);
            }

            public void handleUserPop(HomeUserPopEntity data) {
                // The view is called only when data is present; failures below only log.
                if (data != null) {
                    getView().showUserPop(data);
                }
            }

            @Override
            public void onNetError(String message) {
                LogUtils.d(TAG, message);
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                LogUtils.d(TAG, message);
            }
        });
    }

    public void loadRecentHistory() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                List<History> list = HistoryManager.getInstance().getRecentHistory();
                final List<SerialEntity> result = new ArrayList<>();
                for (History history : list) {
                    SerialEntity entity = HistoryManager.getInstance().getSerial(history);
                    // contains relies on SerialEntity equality, so records resolving to the same
                    // serial appear once, in first-seen order.
                    if (entity != null && !result.contains(entity)) {
                        result.add(entity);
                    }
                }
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // At most ten serials are shown; subList returns a view over result rather
                        // than a copy.
                        if (CollectionUtils.size(result) > 10) {
                            getView().showRecentHistory(result.subList(0, 10));
                        } else {
                            getView().showRecentHistory(result);
                        }
                    }
                });
            }
        });
    }

    public void loadAdvertEntrances() {
        // When the remote config turns adverts off, no load happens and the view is never called.
        if (!MaicheRemoteConfig.getInstance().showAdvert()) {
            return;
        }
        AdOptions options = new AdOptions
                .Builder(336)
                .clearMemoryCacheBeforeLoad(true)
                .build();
        AdManager.getInstance().loadAdWithCallback(options, new AdLoadCallback() {
            @Override
            public void onAdLoaded(List<AdItemHandler> list) {
                // An empty ad list leaves the view unchanged and logs nothing.
                if (CollectionUtils.isNotEmpty(list)) {
                    LogUtils.d(TAG, "获取到精选-entrance配置");
                    getView().showAdvertEntrances(list);
                }
            }

            @Override
            public void onReceiveError(Throwable throwable) {
                LogUtils.d(TAG, "没有获取到我页推荐配置");
            }
        });
    }

    public void loadWorthBuy() {
        String cityCode = AreaContext.getInstance().getCityCode();
        PriceRange currentPriceRange = PriceRange.getCurrentPriceRange();
        // Example: a range of 8 to 15 is sent as 80000 to 150000.
        long priceMin = currentPriceRange.getMin() < 0 ? 0 : currentPriceRange.getMin() * 10000L;
        long priceMax = currentPriceRange.getMax() < 0 ? 0 : currentPriceRange.getMax() * 10000L;
        new HomePageWorthBuyRequester(cityCode, priceMin, priceMax).request(new ApiCallback<ItemListHolder<HomePageWorthBuyEntity>>() {
            @Override
            public void onNetError(String message) {

            }

            @Override
            public void onFailLoaded(int errorCode, String message) {

            }

            @Override
            public void onApiSuccess(ItemListHolder<HomePageWorthBuyEntity> homePageWorthBuyEntityItemListHolder) {
                // Failures and empty results leave the worth-buy section as it was.
                if (CollectionUtils.isNotEmpty(homePageWorthBuyEntityItemListHolder.itemList)) {
                    getView().showWorthBuy(homePageWorthBuyEntityItemListHolder.itemList);
                }
            }
        });
    }

    public void loadShortVideos() {
        new HomePageShortVideoRequester(12).request(new ApiCallback<ItemListHolder<HomePageVideoItem>>() {
            @Override
            public void onNetError(String message) {

            }

            @Override
            public void onFailLoaded(int errorCode, String message) {

            }

            @Override
            public void onApiSuccess(ItemListHolder<HomePageVideoItem> homePageVideoEntityItemListHolder) {
                // Unlike worth-buy, the item list is passed on without an emptiness check, and
                // failures are ignored.
                getView().showShortVideos(homePageVideoEntityItemListHolder.itemList);
            }
        });
    }

    /**
     * Last guess-like page that loaded; a successful refresh sets it back to 1.
     */
    private int currentPage = 1;

    public void loadGuessLike(final boolean loadMore) {
        PriceRange currentPriceRange = PriceRange.getCurrentPriceRange();
        long priceMin = currentPriceRange.getMin() < 0 ? 0 : currentPriceRange.getMin() * 10000L;
        long priceMax = currentPriceRange.getMax() < 0 ? 0 : currentPriceRange.getMax() * 10000L;
        // Example: after pages 1 to 3 loaded, load more asks for page 4; if that fails currentPage
        // stays 3 and the next load more asks for 4 again.
        final int page = nextPageNumber(loadMore);
        new HomePageGuessLikeRequester(page, priceMin, priceMax)
                .request(new ApiCallback<ItemListHolder<HomePageGuessLikeEntity>>() {
                    @Override
                    public void onNetError(String message) {
                        // Both failure callbacks pass loadMore through with the message, telling a
                        // failed refresh from a failed append.
                        getView().showGuessLikeNetError(message, loadMore);
                    }

                    @Override
                    public void onFailLoaded(int errorCode, String message) {
                        getView().showGuessLikeLoadFailed(message, loadMore);
                    }

                    @Override
                    public void onApiSuccess(ItemListHolder<HomePageGuessLikeEntity> homePageGuessLikeEntityItemListHolder) {
                        currentPage = page;
                        // An empty page turns load more off, and any non-empty page turns it back
                        // on.
                        getView().setLoadMoreEnabled(CollectionUtils.isNotEmpty(homePageGuessLikeEntityItemListHolder.itemList));
                        getView().showGuessLike(homePageGuessLikeEntityItemListHolder.itemList, loadMore);
                    }
                });
    }

    /**
     * The page number is worked out when the request is built and kept only when it succeeds. A
     * refresh asks for page 1, and each load more asks for the page after the last one loaded.
     */
    private int nextPageNumber(boolean loadMore) {
        if (loadMore) {
            return currentPage + 1;
        } else {
            return 1;
        }
    }
}
