/*
 * Computes a full price and a down payment for each car of the given series in a city and hands
 * the results to CalculatorView. Two asynchronous loads feed shared state: the calculation config
 * map, which is fetched only while empty and then reused, and the price items, which are fetched
 * on every call. Each load's callback calls calculate. That method returns early until both are
 * present, so whichever load finishes second triggers the real work, in either order.
 */
package app.calculator.presenter;

import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.app.calculator.model.CalculationResult;
import com.solvino.qichebaojia.lib.app.calculator.model.CarInfoModel;
import com.solvino.qichebaojia.lib.app.calculator.model.ConfigSelectResultModel;
import com.solvino.qichebaojia.lib.model.entity.CalculateConfigEntity;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.CarPriceEntity;
import com.solvino.qichebaojia.lib.model.network.request.CalculatorConfigRequester;
import com.solvino.qichebaojia.lib.model.network.request.InquiryModelPriceRequester;
import com.solvino.qichebaojia.lib.model.network.response.ItemListHolder;
import com.solvino.qichebaojia.lib.model.network.response.SimpleMcbdRequestCallback;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;

import cn.callalin.android.core.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calculation.CalculatorConfigUtils;
import calculation.PriceCalculator;
import app.calculator.view.CalculatorView;
import app.buycar.step5.CarPriceBreakdown;

public class CalculatorPresenter extends BasePresenter<CalculatorView> {
    /**
     * Items from the last successful price inquiry. It stays null until one succeeds, which keeps
     * calculate from running.
     */
    private List<CarPriceEntity> itemList;
    /**
     * Config contents keyed by string, built by CalculatorConfigUtils.toConfigMap. Once the map is
     * non-empty it is not fetched again.
     */
    private Map<String, CalculateConfigEntity.CalculateConfigContent> calculateConfigs;

    public void calculatePrices(List<Long> serialIds, String cityCode) {
        ensureConfigsLoaded();
        loadPriceItems(serialIds, cityCode);
    }

    private void ensureConfigsLoaded() {
        // When configs are cached, calculate runs at once against any items held from an earlier
        // call, and the new items trigger another pass when they arrive.
        if (CollectionUtils.isMapNotEmpty(calculateConfigs)) {
            calculate();
            return;
        }

        CalculatorConfigRequester requester = new CalculatorConfigRequester();
        // Only success is overridden here. If configs never load, the map stays empty and
        // calculate keeps returning early.
        requester.request(new SimpleMcbdRequestCallback() {
            @Override
            public void onApiSuccess(Object data) {
                handleConfigs((CalculateConfigEntity) data);
            }

            public void handleConfigs(CalculateConfigEntity rsp) {
                calculateConfigs = CalculatorConfigUtils.toConfigMap(rsp);
                calculate();
            }
        });
    }

    private void loadPriceItems(List<Long> serialIds, String cityCode) {
        new InquiryModelPriceRequester(serialIds, cityCode).request(new ApiCallback<ItemListHolder<CarPriceEntity>>() {
            @Override
            public void onApiSuccess(ItemListHolder<CarPriceEntity> data) {
                itemList = data.itemList;
                calculate();
            }

            @Override
            public void onNetError(String message) {
                getView().showNetError(message);
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                getView().showLoadFailed(errorCode, message);
            }
        });
    }

    private void calculate() {
        // This guard is what makes the two loads order-independent: nothing is computed until both
        // collections are non-empty.
        if (CollectionUtils.isEmpty(itemList) || CollectionUtils.isMapEmpty(calculateConfigs)) {
            return;
        }

        List<CarPriceBreakdown> breakdowns = new ArrayList<>(itemList.size());
        for (CarPriceEntity item : itemList) {
            ConfigSelectResultModel select = CalculatorConfigUtils.select(calculateConfigs, item.getCalculateData());

            CarEntity car = item.getModel();
            try {
                // Price fallback chain: local price, then national price, then the model's own
                // price. For example, local 0 and national 150000 gives 150000. If every step is
                // zero or below, both results stay 0.
                long price = item.getLocalSolbeNix();
                if (price <= 0) {
                    price = item.getNationalSolbeNix();
                }

                if (price <= 0) {
                    price = car.getPrice();
                }

                long fullPrice = 0;
                long payment = 0;
                if (price > 0) {
                    CarInfoModel carInfo = new CarInfoModel.Builder()
                            .name(car.getName())
                            .id(car.getId())
                            .serialName(car.getSerialName())
                            .serialId(car.getSerialId())
                            .year(car.getYear())
                            .price(price)
                            .build();

                    // The calculator gets its own shallow copy of the map, so adding or removing
                    // entries cannot change the cached configs used for later items.
                    Map<String, CalculateConfigEntity.CalculateConfigContent> copyCalculateConfigs = new HashMap<>(calculateConfigs);
                    PriceCalculator calculator = new PriceCalculator();
                    CalculationResult result = calculator.calculate(select, carInfo, item.getCalculateData(), copyCalculateConfigs);

                    // Full price is the car info's total price plus the tax and insurance fees.
                    // For example, a total of 150000 with 12000 tax and 5000 insurance gives
                    // 167000.
                    long calculatedFee = result.getFees().getTaxFee() + result.getFees().getInsuranceFee();
                    fullPrice = carInfo.getTotalPrice() + calculatedFee;
                    payment = result.getLoanInfo().getDownPayment();
                }

                breakdowns.add(new CarPriceBreakdown(item, fullPrice, payment));
                // The view receives the same growing list after every item, not once at the end.
                // An item whose calculation throws is skipped, and the remaining items continue.
                getView().showCalculatedItems(breakdowns);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
