package com.solvino.qichebaojia.lib.app.buycar.hotserial;

import com.solvino.qichebaojia.lib.app.base.BaseView;
import com.solvino.qichebaojia.lib.model.entity.CarPriceEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;

import java.util.List;

/**
 * The five-step guide home: hot serials ("猜你喜欢") and the prices of liked or replaced models.
 */
public interface HotSerialView extends BaseView {
    void onSerialsLoaded(List<SerialEntity> serialEntities);

    void onInquirySuccess(List<CarPriceEntity> carPrices, boolean isReplaceCarInQueue);

    void onInquiryFailed(int failCode, String failMessage, boolean isReplaceCarInQueue);

    void onInquiryNetError(String errorMessage, boolean isReplaceCarInQueue);

    void onReplaceCarSuccess(List<CarPriceEntity> newCarPriceEntities);

    void onReplaceCarFailed(String errorMessage);

    void onReplaceCarNetError(String errorMessage);
}
