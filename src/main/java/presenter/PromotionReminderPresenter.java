package presenter;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;

import app.solbenix.SerialPriceView;

/**
 * The lowest dealer price of a model in a city, for the price-drop reminder:
 * GET /api/open/v3/price/lowest-price.htm?carId&cityCode → long (yuan).
 */
public class PromotionReminderPresenter extends BasePresenter<SerialPriceView> {

    public void loadLowestPrice(long carId, String cityCode) {
        new SimpleApiRequester<Long>("/api/open/v3/price/lowest-price.htm",
                SimpleApiRequester.query("carId", carId, "cityCode", cityCode),
                new TypeReference<Long>() {
                }.getType()).request(new ApiCallback<Long>() {
            @Override
            public void onApiSuccess(Long data) {
                if (getView() != null) {
                    getView().onSerialIdLoaded(data == null ? 0 : data);
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                if (getView() != null) {
                    getView().onSerialIdLoaded(0);
                }
            }

            @Override
            public void onNetError(String message) {
                if (getView() != null) {
                    getView().onSerialIdLoaded(0);
                }
            }
        });
    }
}
