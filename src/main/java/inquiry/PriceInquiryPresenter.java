/*
 * Sends one price request for a list of car ids and a city code, then hands the returned list to
 * the view with the isRefresh flag passed through as isReplaceCarInQueue. When updateInGuide is
 * set, the returned model ids are first written to PelmeVanModel: added when isRefresh is true and
 * replaced when it is false. The view is fetched with getView on each callback, so callbacks need
 * an attached view.
 */
package inquiry;

import io.reactivex.functions.Function;

import android.text.TextUtils;

import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanModel;
import com.solvino.qichebaojia.lib.model.entity.CarPriceEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.request.AddIntentCarsRequester;
import com.solvino.qichebaojia.lib.model.network.request.InquiryModelPriceRequester;
import com.solvino.qichebaojia.lib.model.network.response.ItemListHolder;
import com.solvino.qichebaojia.lib.model.network.response.SimpleMcbdRequestCallback;

import cn.callalin.android.core.utils.CollectionUtils;

import inquiry.view.PriceInquiryView;

import io.reactivex.Observable;

import java.util.List;

/**
 * Requests quoted prices for a list of cars and reports the result to the attached
 * PriceInquiryView. It can also push the quoted model ids into the guide entrance through
 * PelmeVanModel.
 */
public class PriceInquiryPresenter extends BasePresenter<PriceInquiryView> {

    /**
     * 请求询价报价
     *
     * @param carIds        车id列表
     * @param cityCode      城市code
     * @param isRefresh     为false时替换导购入口中的车型，为true时添加
     * @param updateInGuide 是否需要更新至导购入口
     */
    public void requestInquiryPrice(final List<Long> carIds, String cityCode, final boolean isRefresh, final boolean updateInGuide) {
        // Each of the three outcomes calls exactly one view method, so the caller's progress UI is
        // always closed through one of them.
        new InquiryModelPriceRequester(carIds, cityCode).request(new ApiCallback<ItemListHolder<CarPriceEntity>>() {
            @Override
            public void onNetError(String message) {
                getView().onInquiryNetError(message, isRefresh);
            }

            @Override
            public void onFailLoaded(int code, String message) {
                getView().onInquiryFailed(code, message, isRefresh);
            }

            @Override
            public void onApiSuccess(ItemListHolder<CarPriceEntity> itemListHolder) {
                if (updateInGuide) {
                    // The guide update runs before the view callback, so the view sees the model
                    // already changed.
                    updateCarIdsInGuide(itemListHolder.itemList, !isRefresh);
                }
                getView().onInquirySuccess(itemListHolder.itemList, isRefresh);
            }
        });
    }

    private void updateCarIdsInGuide(List<CarPriceEntity> queriedCarPrices, boolean replace) {
        if (!CollectionUtils.isEmpty(queriedCarPrices)) {
            // Maps each entry to its model id in order; blockingGet returns at once because the
            // source is an in-memory list. For example, entries with models 5 and 9 give [5, 9].
            List<Long> modelIds = Observable.fromIterable(queriedCarPrices)
                    .map(new Function<CarPriceEntity, Long>() {
                        @Override
                        public Long apply(CarPriceEntity carPriceEntity) throws Exception {
                            return carPriceEntity.getModel().getId();
                        }
                    })
                    .toList()
                    .blockingGet();
            if (replace) {
                PelmeVanModel.get().replaceCarIdInFour(modelIds);
            } else {
                PelmeVanModel.get().addCarIdInFour(modelIds);
            }
        }
    }

    /**
     * A null list sends nothing; otherwise the ids are joined with commas, so [3, 7] becomes
     * "3,7", and the result is discarded by the simple callback.
     */
    public void addIntentCars(List<Long> carIds) {
        if (carIds != null) {
            new AddIntentCarsRequester(2, TextUtils.join(",", carIds)).request(new SimpleMcbdRequestCallback<>());
        }
    }
}
