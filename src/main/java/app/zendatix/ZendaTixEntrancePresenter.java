/*
 * Drives the car library entrance screen. Each load method fires one request, or reads remote
 * config, and forwards the result to the attached view. Operation config, car counts, entrance
 * tags, a banner ad, function entries and function descriptions load independently. Only entrance
 * tags share state: loadEntranceTags fills the tags map once through loadQuotationTags and then
 * serves later keys from it. Car counts are kept in preferences, so a failed load still shows the
 * last known numbers.
 */
package app.zendatix;

import android.content.Context;
import android.text.TextUtils;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback2;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;

import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.model.entity.CarCountByConditionEntity;
import com.solvino.qichebaojia.lib.model.entity.ConditionSelectCarParam;
import com.solvino.qichebaojia.lib.model.entity.EntranceInfo;
import com.solvino.qichebaojia.lib.model.entity.FuncDescriptionEntity;
import com.solvino.qichebaojia.lib.model.entity.FuncItem;
import com.solvino.qichebaojia.lib.model.entity.OperationConfigEntity;
import com.solvino.qichebaojia.lib.model.entity.PriceRange;
import com.solvino.qichebaojia.lib.model.entity.db.History;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import com.solvino.qichebaojia.lib.model.network.request.ConditionSelectCarRequester;
import com.solvino.qichebaojia.lib.model.network.request.GetQuotationTagRequester;
import com.solvino.qichebaojia.lib.model.network.request.OperationConfigRequester;
import com.solvino.qichebaojia.lib.model.network.response.ItemListHolder;
import com.solvino.qichebaojia.lib.model.network.response.SimpleMcbdRequestCallback;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.utils.MaicheRemoteConfig;
import com.solvino.qichebaojia.lib.utils.PreferenceHelper;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;
import com.alibaba.fastjson.TypeReference;

import app.history.manager.HistoryManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZendaTixEntrancePresenter extends BasePresenter<contract.CarLibraryEntranceView> {

    /**
     * Cache of entrance tag lists keyed by price range key. It is empty until the first successful
     * quotation tag response, and each later success replaces it whole.
     */
    private Map<String, List<EntranceInfo>> tags = new HashMap<String, List<EntranceInfo>>();

    public ZendaTixEntrancePresenter(StatProvider statProviderParam, contract.CarLibraryEntranceView view) {
        super(statProviderParam);
        attachView(view);
    }

    /**
     * All three outcomes reach the view: network errors and failed responses pass their message to
     * onOperationConfigError, and a null body passes a fixed message.
     */
    public void loadOperationConfig() {
        new OperationConfigRequester()
                .request(new ApiCallback<OperationConfigEntity>() {
                    @Override
                    public void onApiSuccess(OperationConfigEntity data) {
                        handleOperationConfig(data);
                    }

                    @Override
                    public void onNetError(String errorMessage) {
                        getView().onOperationConfigError(errorMessage);
                    }

                    @Override
                    public void onFailLoaded(int statusCode, String errorMessage) {
                        getView().onOperationConfigError(errorMessage);
                    }

                    // A null body goes through the same error callback as request failures, so the
                    // view has a single error path.
                    public void handleOperationConfig(OperationConfigEntity data) {
                        if (data != null) {
                            getView().showOperationConfig(data);
                        } else {
                            getView().onOperationConfigError("Empty response");
                        }
                    }


                });
    }

    /**
     * Sends a default, empty condition and always calls onCarCountLoaded. Network errors, failed
     * responses and null bodies fall back to the counts last saved in preferences, or 0 and 0 if
     * none were ever saved.
     */
    public void loadCarCountByCondition() {
        ConditionSelectCarParam conditionSelectCarParam = new ConditionSelectCarParam();
        new ConditionSelectCarRequester(conditionSelectCarParam)
                .request(new ApiCallback<CarCountByConditionEntity>() {
                    @Override
                    public void onApiSuccess(CarCountByConditionEntity data) {
                        handleCarCount(data);
                    }

                    @Override
                    public void onNetError(String errorMessage) {
                        CarCountByConditionEntity entity = new CarCountByConditionEntity();
                        // These keys must match the ones written in handleCarCount, or the
                        // fallback would always read 0.
                        int chooseCarCount = PreferenceHelper.getInt("mcbdChooseCarCount", 0);
                        int chooseSerialCount = PreferenceHelper.getInt("mcbdChooseSerialCount", 0);
                        entity.setCarCount(chooseCarCount);
                        entity.setSerialCount(chooseSerialCount);
                        getView().onCarCountLoaded(entity);
                    }

                    @Override
                    public void onFailLoaded(int statusCode, String errorMessage) {
                        CarCountByConditionEntity entity = new CarCountByConditionEntity();
                        int chooseCarCount = PreferenceHelper.getInt("mcbdChooseCarCount", 0);
                        int chooseSerialCount = PreferenceHelper.getInt("mcbdChooseSerialCount", 0);
                        entity.setCarCount(chooseCarCount);
                        entity.setSerialCount(chooseSerialCount);
                        getView().onCarCountLoaded(entity);
                    }

                    public void handleCarCount(CarCountByConditionEntity data) {
                        if (data != null) {
                            getView().onCarCountLoaded(data);

                            // Saved only after a non-null response, so the next failed load shows
                            // these numbers.
                            PreferenceHelper.putInt("mcbdChooseCarCount", data.getCarCount());
                            PreferenceHelper.putInt("mcbdChooseSerialCount", data.getSerialCount());
                        } else {
                            CarCountByConditionEntity entity = new CarCountByConditionEntity();
                            int chooseCarCount = PreferenceHelper.getInt("mcbdChooseCarCount", 0);
                            int chooseSerialCount = PreferenceHelper.getInt("mcbdChooseSerialCount", 0);
                            entity.setCarCount(chooseCarCount);
                            entity.setSerialCount(chooseSerialCount);
                            getView().onCarCountLoaded(entity);
                        }

                    }


                });
    }

    /**
     * With an empty cache, the map is fetched and the view updates from the response. Otherwise
     * the list for key is shown at once, with no request. A missing or empty list falls back to
     * the list stored under the key of PriceRange(0L, 0L); for example, a key absent from the map
     * shows that zero-range list.
     */
    public void loadEntranceTags(String key) {
        if (CollectionUtils.isEmptyMap(tags)) {
            loadQuotationTags(key, true, getStatProvider());
        } else {
            List<EntranceInfo> entranceInfos =
                    tags.get(key);
            if (CollectionUtils.isEmpty(entranceInfos)) {
                entranceInfos = tags.get(new PriceRange(0L, 0L).toKey());
            }
            if (entranceInfos != null) {
                // The copy receives the level entry; adding to the cached list instead would add
                // one more entry to it on every call.
                entranceInfos = new ArrayList<>(entranceInfos);
            }
            appendLevelEntrance(entranceInfos, key);
            // When neither list exists the view receives null and no level entry is added.
            getView().onEntrancesLoaded(entranceInfos);
        }
    }

    /**
     * Fetches the whole tag map. Network errors and failed responses are ignored, which leaves
     * tags unchanged and gives the view no callback. With needRefresh false, or with an empty
     * priceRangeKey, a successful response only fills the cache.
     */
    public void loadQuotationTags(final String priceRangeKey, final boolean needRefresh, StatProvider statProviderParam) {
        new GetQuotationTagRequester()
                .request(new ApiCallback<Map<String, List<EntranceInfo>>>() {
                    @Override
                    public void onApiSuccess(Map<String, List<EntranceInfo>> data) {
                        handleQuotationTags(data);
                    }

                    @Override
                    public void onNetError(String errorMessage) {

                    }

                    @Override
                    public void onFailLoaded(int statusCode, String errorMessage) {

                    }

                    public void handleQuotationTags(Map<String, List<EntranceInfo>> data) {
                        // A null body keeps the previous map and skips the view update.
                        if (data != null) {
                            tags = data;
                        } else {
                            return;
                        }

                        // 检查是否需要加载
                        if (!needRefresh || TextUtils.isEmpty(priceRangeKey)) {
                            return;
                        }

                        // 更新显示入口标签
                        List<EntranceInfo> entranceInfos =
                                tags.get(priceRangeKey);
                        // Unlike loadEntranceTags, this path has no fallback to the zero-range
                        // key, so a key missing from the map passes null to the view.
                        if (entranceInfos != null) {
                            entranceInfos = new ArrayList<>(entranceInfos);
                        }
                        appendLevelEntrance(entranceInfos, priceRangeKey);
                        getView().onEntrancesLoaded(entranceInfos);
                    }

                });
    }

    // 按价格区间追加车型级别入口
    private void appendLevelEntrance(List<EntranceInfo> entranceInfos, String key) {
        // A null list gets no entry, which keeps the null that the view is given.
        if (entranceInfos == null) {
            return;
        }
        // The entry is added only when showBundle() returns 0; any other value leaves the list
        // unchanged.
        boolean isShowBundle = MaicheRemoteConfig.getInstance().showBundle() == 0;
        if (!isShowBundle) {
            return;
        }
        EntranceInfo info = new EntranceInfo();
        // Maps the price range key to a level filter. The 0-0 key, keys up to 8-10 and any unknown
        // key get levelList=b; keys 10-15 to 20-25 get levelList=c; keys 25-35 to 50-70 get
        // levelList=d. For example, "15-20" appends a levelList=c entry.
        if ("0-0".equals(key)) {
            info.setTitle("中型车");
            info.setValue("levelList=b");
        } else if ("0-5".equals(key) || "5-8".equals(key) || "8-10".equals(key)) {
            info.setTitle("中型车");
            info.setValue("levelList=b");
        } else if ("10-15".equals(key) || "15-20".equals(key) || "20-25".equals(key)) {
            info.setTitle("中大型车");
            info.setValue("levelList=c");
        } else if ("25-35".equals(key) || "35-50".equals(key) || "50-70".equals(key)) {
            info.setTitle("大型车");
            info.setValue("levelList=d");
        } else {
            info.setTitle("中型车");
            info.setValue("levelList=b");
        }
        // Appends to the passed list itself, which callers pass as a copy of the list stored in
        // tags.
        entranceInfos.add(info);
    }

    /**
     * Loads the ad into the passed AdView and calls showAdView only when at least one handler
     * arrives. Errors, dismissal and leaving the app are all ignored, so the view stays as it was.
     */
    public void loadBannerAd(AdView adView) {
        AdOptions.Builder optionsBuilder = new AdOptions.Builder(88);
        AdManager.getInstance().loadAd(adView, optionsBuilder.build(), new AdLoadCallback2() {
            @Override
            public void onAdLoaded(List<AdItemHandler> adItemHandlers) {
                if (CollectionUtils.isNotEmpty(adItemHandlers)) {
                    getView().showAdView();
                }
            }

            @Override
            public void onLeaveApp() {

            }

            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onReceiveError(Throwable throwable) {

            }
        });
    }

    /**
     * PriceFormatter.shouldLoadFromApi chooses the source. From the API, a non-null holder's
     * itemList goes to the view. Otherwise the list is read from the remote config key
     * mcbd_car_lib_entrance and parsed directly as a list of FuncItem. Failures from either source
     * leave the view without a callback.
     */
    public void loadFuncEntrances(Context context) {
        FuncItemRequester requester = new FuncItemRequester();
        if (PriceFormatter.shouldLoadFromApi(context)) {
            requester.request(new ApiCallback<ItemListHolder<FuncItem>>() {
                @Override
                public void onNetError(String errorMessage) {
                }

                @Override
                public void onFailLoaded(int statusCode, String errorMessage) {

                }

                @Override
                public void onApiSuccess(ItemListHolder<FuncItem> data) {
                    if (data != null) {
                        getView().showFuncItems(data.itemList);
                    }
                }
            });
        } else {
            // The same ApiCallbackWrapper used for network responses parses the remote config
            // string, here with a plain List type instead of an ItemListHolder.
            requester.getRemoteConfigStringData(
                    new BaseApiRequester.ApiCallbackWrapper<List<FuncItem>>(
                            new SimpleMcbdRequestCallback<List<FuncItem>>() {
                                @Override
                                public void onApiFailure(Exception exception) {

                                }

                                @Override
                                public void onApiFinished() {

                                }

                                @Override
                                public void onApiSuccess(List<FuncItem> data) {
                                    getView().showFuncItems(data);
                                }
                            },
                            new TypeReference<List<FuncItem>>() {
                            }.getType()
                    ),
                    "mcbd_car_lib_entrance"
            );
        }
    }


    public void loadFuncDescriptions() {
        // The city and price range are read from app-wide state at call time, so the request
        // reflects the current selection.
        String cityCode = AreaContext.getInstance().getCurrentCityCode();
        PriceRange priceRange = PriceRange.getCurrentPriceRange();
        // Bounds are multiplied by 10000, and negative bounds become 0; for example min 10 and max
        // 15 are sent as 100000 and 150000.
        long minPrice = priceRange.getMin() < 0 ? 0 : priceRange.getMin() * 10000L;
        long maxPrice = priceRange.getMax() < 0 ? 0 : priceRange.getMax() * 10000L;

        // Every outcome reaches the view: failures and null bodies produce a list that holds only
        // the history entry.
        new FuncDescriptionRequester(cityCode, minPrice, maxPrice)
                .request(new ApiCallback<ItemListHolder<FuncDescriptionEntity>>() {
                    @Override
                    public void onNetError(String errorMessage) {
                        getView().showFuncDescriptions(buildDescriptionList(null));
                    }

                    @Override
                    public void onFailLoaded(int statusCode, String errorMessage) {
                        getView().showFuncDescriptions(buildDescriptionList(null));
                    }

                    @Override
                    public void onApiSuccess(ItemListHolder<FuncDescriptionEntity> data) {
                        getView().showFuncDescriptions(buildDescriptionList(data == null ? null : data.itemList));
                    }
                });
    }

    /**
     * The history entry always comes first, followed by the server items when there are any.
     */
    private List<FuncDescriptionEntity> buildDescriptionList(List<FuncDescriptionEntity> itemList) {
        List<FuncDescriptionEntity> entityList = new ArrayList<>();
        entityList.add(buildHistoryDescription());
        if (CollectionUtils.isNotEmpty(itemList)) {
            entityList.addAll(itemList);
        }
        return entityList;
    }

    /**
     * Reads only the single most recent history. With one, the entry opens the viewed-history page
     * and shows that history's serial name; with none, it gets a fixed guide page and description,
     * so the entry always has a target.
     */
    public FuncDescriptionEntity buildHistoryDescription() {
        List<History> histories = HistoryManager.getInstance().getRecentHistories(1);
        FuncDescriptionEntity entity = new FuncDescriptionEntity();
        entity.setTitle("浏览历史");

        if (CollectionUtils.isNotEmpty(histories)) {
            entity.setActionUrl("http://car.nav.callalin.cn/myviewdhistory");
            entity.setDescription(histories.get(0).getSerialName());
        } else {
            entity.setActionUrl("http://car.nav.callalin.cn/buy-car-5-steps");
            entity.setDescription("五步购车法");
        }

        return entity;
    }
}
