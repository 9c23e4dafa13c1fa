package presenter;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.model.entity.RecommendDataInfo;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.OrderCancelReasonInfoRsp;
import com.solvino.qichebaojia.lib.model.network.response.SimpleMcbdRequestCallback;

/**
 * Why the user leaves the ask-price page, and what the page offers on the way out:
 * GET /api/open/v3/order/cancel-reason.htm?serialId&carId&reason → Boolean (outcome ignored);
 * GET /api/open/v3/order/cancel-reason-info.htm?serialId&carId → OrderCancelReasonInfoRsp;
 * GET /api/open/v3/order/exit-recommend.htm?serialId&carId → RecommendDataInfo.
 */
public class CancelReasonPresenter {

    public void submitCancelReason(long serialId, long carId, String reason) {
        new SimpleApiRequester<Boolean>("/api/open/v3/order/cancel-reason.htm",
                SimpleApiRequester.query("serialId", serialId, "carId", carId, "reason", reason),
                new TypeReference<Boolean>() {
                }.getType()).request(new SimpleMcbdRequestCallback<Boolean>());
    }

    public void loadCancelReasonInfo(long serialId, long carId, ApiCallback<OrderCancelReasonInfoRsp> callback) {
        new SimpleApiRequester<OrderCancelReasonInfoRsp>("/api/open/v3/order/cancel-reason-info.htm",
                SimpleApiRequester.query("serialId", serialId, "carId", carId),
                new TypeReference<OrderCancelReasonInfoRsp>() {
                }.getType()).request(callback);
    }

    public void loadExitRecommend(long serialId, long carId, ApiCallback<RecommendDataInfo> callback) {
        new SimpleApiRequester<RecommendDataInfo>("/api/open/v3/order/exit-recommend.htm",
                SimpleApiRequester.query("serialId", serialId, "carId", carId),
                new TypeReference<RecommendDataInfo>() {
                }.getType()).request(callback);
    }
}
