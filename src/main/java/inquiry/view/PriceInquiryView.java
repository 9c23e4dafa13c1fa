/*
 * Callbacks through which PriceInquiryPresenter reports a price request's result, failure or
 * network error to the screen, each carrying the request's replace-or-add flag back.
 */
package inquiry.view;

import com.solvino.qichebaojia.lib.app.base.BaseView;
import com.solvino.qichebaojia.lib.model.entity.CarPriceEntity;

import java.util.List;

public interface PriceInquiryView extends BaseView {

    /**
     * 询价成功
     *
     * @param queriedCarPrices 询价结果
     */
    void onInquirySuccess(List<CarPriceEntity> queriedCarPrices, boolean isReplaceCarInQueue);

    /**
     * 询价失败
     */
    void onInquiryFailed(int failCode, String failMessage, boolean isReplaceCarInQueue);

    /**
     * 网络问题
     */
    void onInquiryNetError(String errorMessage, boolean isReplaceCarInQueue);

}
