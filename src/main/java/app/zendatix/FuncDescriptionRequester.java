/*
 * Requests function descriptions for a city and price range from a fixed endpoint and delivers
 * them parsed as an ItemListHolder of FuncDescriptionEntity. The constructor stores the three
 * query values and initParams turns them into string parameters for BaseApiRequester. request then
 * hands the caller's callback to sendRequest, wrapped together with the full generic response
 * type.
 */
package app.zendatix;

import com.solvino.qichebaojia.lib.model.entity.FuncDescriptionEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.ItemListHolder;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Map;

public class FuncDescriptionRequester extends BaseApiRequester<ItemListHolder<FuncDescriptionEntity>> {

    private String cityCode;
    /**
     * Prices are sent as decimal strings, so their unit is whatever the caller passes;
     * ZendaTixEntrancePresenter passes range bounds already multiplied by 10000.
     */
    private long minPrice;
    private long maxPrice;

    public FuncDescriptionRequester(String cityCode, long minPrice, long maxPrice) {
        this.cityCode = cityCode;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    @Override
    protected String initURL() {
        return "/api/open/v3/config/get-car-tab-tag-list.htm";
    }

    @Override
    protected Map<String, String> initParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cityCode", cityCode);
        params.put("minPrice", String.valueOf(minPrice));
        params.put("maxPrice", String.valueOf(maxPrice));
        return params;
    }

    /**
     * The anonymous TypeReference subclass keeps the generic argument, so the body parses as
     * ItemListHolder of FuncDescriptionEntity; a plain class token would lose the
     * FuncDescriptionEntity part.
     */
    @Override
    public void request(ApiCallback<ItemListHolder<FuncDescriptionEntity>> callback) {
        sendRequest(
                new ApiCallbackWrapper<>(
                        callback,
                        new TypeReference<ItemListHolder<FuncDescriptionEntity>>() {
                        }.getType()));
    }
}
