/*
 * Issues three network requests for the buy-car screens and forwards each outcome to the attached
 * HotSerialView. The two price requests unwrap the item list from an ItemListHolder before handing
 * it over. The hot-series request reports only success. Every callback reads getView() when the
 * response arrives, so whichever view is attached at that moment receives it.
 */
package app.buycar.price;

import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.model.entity.CarPriceEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.request.HomeGuideAddLikeCarRequester;
import com.solvino.qichebaojia.lib.model.network.request.HomepageHotSerialRequester;
import com.solvino.qichebaojia.lib.model.network.request.InquiryModelPriceRequester;
import com.solvino.qichebaojia.lib.model.network.response.ItemListHolder;

import com.solvino.qichebaojia.lib.app.buycar.hotserial.HotSerialView;

import java.util.List;

public class PelmeVanPresenter extends BasePresenter<HotSerialView> {

    /**
     * isNotify is not sent with the request. It is captured by the callback and passed back
     * unchanged with every outcome, letting the view tell apart calls made with different flags.
     */
    public void requestLikedCarPrices(List<Long> ids, String from, final boolean isNotify) {
        new HomeGuideAddLikeCarRequester(ids, from).request(new ApiCallback<ItemListHolder<CarPriceEntity>>() {
            @Override
            public void onNetError(String message) {
                getView().onInquiryNetError(message, isNotify);
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                getView().onInquiryFailed(errorCode, message, isNotify);
            }

            @Override
            public void onApiSuccess(ItemListHolder<CarPriceEntity> carPriceEntityItemListHolder) {
                getView().onInquirySuccess(carPriceEntityItemListHolder.itemList, isNotify);
            }
        });
    }

    /**
     * Has the same request shape as requestLikedCarPrices but uses a different requester. Results
     * go to the view's replace-car callbacks instead of the inquiry ones.
     */
    public void requestInquiryPrices(List<Long> ids, String from) {
        new InquiryModelPriceRequester(ids, from).request(new ApiCallback<ItemListHolder<CarPriceEntity>>() {
            @Override
            public void onNetError(String message) {
                getView().onReplaceCarNetError(message);
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                // Only the message reaches the view. The error code is dropped.
                getView().onReplaceCarFailed(message);
            }

            @Override
            public void onApiSuccess(ItemListHolder<CarPriceEntity> carPriceEntityItemListHolder) {
               getView().onReplaceCarSuccess(carPriceEntityItemListHolder.itemList);
            }
        });
    }

    public void requestHotSerials(String cityCode) {
        // The true argument is passed to the requester unchanged. Network and load failures are
        // ignored, so the view hears nothing on error.
        new HomepageHotSerialRequester(cityCode, true).request(new ApiCallback<List<SerialEntity>>() {
            @Override
            public void onNetError(String message) {

            }

            @Override
            public void onFailLoaded(int errorCode, String message) {

            }

            @Override
            public void onApiSuccess(List<SerialEntity> serialEntities) {
                // Caps the list at the first 15 series; subList returns a view backed by the
                // response list. Example: 20 series deliver indices 0 to 14, while 15 or fewer
                // pass through whole.
                if (serialEntities.size() > 15) {
                    getView().onSerialsLoaded(serialEntities.subList(0, 15));
                } else {
                    getView().onSerialsLoaded(serialEntities);
                }
            }
        });
    }
}
