package presenter;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;

import app.view.VerifyCodeView;

/**
 * Sends the buyer's plan after an enquiry (months until purchase, birthday, expected price in
 * 10,000 yuan, and the enquiry's own parameters): GET /api/open/v3/order/submit-plan.htm → Boolean.
 */
public class AskPriceResultPresenter extends BasePresenter<VerifyCodeView> {

    public void submitPrice(int buyPlanMonth, String birthday, double price, String extraParams) {
        new SimpleApiRequester<Boolean>("/api/open/v3/order/submit-plan.htm",
                SimpleApiRequester.query("buyPlanMonth", buyPlanMonth, "birthday", birthday, "price", price,
                        "extraParams", extraParams),
                new TypeReference<Boolean>() {
                }.getType()).request(new ApiCallback<Boolean>() {
            @Override
            public void onApiSuccess(Boolean data) {
                if (getView() == null) {
                    return;
                }
                if (Boolean.TRUE.equals(data)) {
                    getView().onCodeSendSuccess();
                } else {
                    getView().onCodeSendFailed();
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                if (getView() != null) {
                    getView().showCodeError(errorCode, message);
                }
            }

            @Override
            public void onNetError(String message) {
                if (getView() != null) {
                    getView().onCodeSendFailed();
                }
            }
        });
    }
}
