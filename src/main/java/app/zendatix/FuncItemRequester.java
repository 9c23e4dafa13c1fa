/*
 * Requests the list of function entries from a fixed endpoint with no query parameters and
 * delivers it parsed as an ItemListHolder of FuncItem. The presenter also uses this class for
 * getRemoteConfigStringData, so the entries can come from remote config instead of this endpoint.
 */
package app.zendatix;

import com.solvino.qichebaojia.lib.model.entity.FuncItem;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.BaseApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.ItemListHolder;
import com.alibaba.fastjson.TypeReference;

import java.util.Collections;
import java.util.Map;

public class FuncItemRequester extends BaseApiRequester<ItemListHolder<FuncItem>> {

    @Override
    protected String initURL() {
        return "/api/open/v3/config/get-car-tab-func-list.htm";
    }

    /**
     * An empty immutable map, because the endpoint takes no parameters.
     */
    @Override
    protected Map<String, String> initParams() {
        return Collections.emptyMap();
    }

    /**
     * The TypeReference keeps the FuncItem type argument so the items parse into FuncItem objects.
     */
    @Override
    public void request(ApiCallback<ItemListHolder<FuncItem>> callback) {
        sendRequest(new ApiCallbackWrapper<>(
                callback,
                new TypeReference<ItemListHolder<FuncItem>>() {
                }.getType()
        ));
    }
}
