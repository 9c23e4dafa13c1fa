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
 * Adds liked serials to the guide and returns their model prices.
 * GET /api/open/v3/guide/add-like-car.htm
 */
public class HomeGuideAddLikeCarRequester extends BaseApiRequester<ItemListHolder<CarPriceEntity>> {
    private final List<Long> serialIds;
    private final String cityCode;

    public HomeGuideAddLikeCarRequester(List<Long> serialIds, String cityCode) {
        this.serialIds = serialIds;
        this.cityCode = cityCode;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/guide/add-like-car.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        return params("serialIds", join(serialIds), "cityCode", cityCode);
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
