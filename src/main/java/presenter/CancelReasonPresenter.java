package presenter;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.SimpleMcbdRequestCallback;

/**
 * Sends why the user left the ask-price page:
 * GET /api/open/v3/order/cancel-reason.htm?serialId&carId&reason → Boolean (outcome ignored).
 */
public class CancelReasonPresenter {

    public void submitCancelReason(long serialId, long carId, String reason) {
        new SimpleApiRequester<Boolean>("/api/open/v3/order/cancel-reason.htm",
                SimpleApiRequester.query("serialId", serialId, "carId", carId, "reason", reason),
                new TypeReference<Boolean>() {
                }.getType()).request(new SimpleMcbdRequestCallback<Boolean>());
    }
}
