package com.solvino.qichebaojia.lib.model.network.request;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.entity.CarPriceEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.ItemListHolder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dealer and reference prices of the given models in a city.
 * GET /api/open/v3/price/get-model-price-list.htm
 */
public class InquiryModelPriceRequester extends BaseApiRequester<ItemListHolder<CarPriceEntity>> {
    private final List<?> carIds;
    private final String cityCode;

    public InquiryModelPriceRequester(List<?> carIds, String cityCode) {
        this.carIds = carIds;
        this.cityCode = cityCode;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/price/get-model-price-list.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return params("carIds", join(carIds), "cityCode", cityCode);
    }

    @Override
    public void request(ApiCallback<ItemListHolder<CarPriceEntity>> callback) {
        sendRequest(new ApiCallbackWrapper<>(callback, new TypeReference<ItemListHolder<CarPriceEntity>>() {
        }.getType()));
    }

    private static String join(List<?> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (Object o : list) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(o);
            }
        }
        return sb.toString();
    }
}
