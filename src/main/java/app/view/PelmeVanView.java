/*
 * Screen contract that callers use to push flow type and flow validity, clue types, dealer prices,
 * an ad, serial, car and inquiry-serial details, a financial plan, the tab index and the title. It
 * also switches the page among progress, empty, retry and content states. Errors can be reported
 * in four ways: as a page error, a dialog, a toast or a network error, each with a code and a
 * message.
 */
package app.view;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;

import com.solvino.qichebaojia.lib.app.askfloorprice.FlowType;
import com.solvino.qichebaojia.lib.app.base.BaseView;
import com.solvino.qichebaojia.lib.model.entity.DealerCarPriceEntity;
import com.solvino.qichebaojia.lib.model.network.response.CarDetailRsp;
import com.solvino.qichebaojia.lib.model.network.response.GetFinancialPlanInfoRsp;
import com.solvino.qichebaojia.lib.model.network.response.InquirySerialDetailRsp;
import com.solvino.qichebaojia.lib.model.network.response.SerialDetailRsp;
import com.solvino.qichebaojia.lib.model.network.response.tpc.ThirdPartyClueTypeRsp;

import java.util.List;

public interface PelmeVanView extends BaseView {
    void showFlow(FlowType flowType);

    void setFlowState(FlowType flowType, boolean isValid);

    void showClueType(ThirdPartyClueTypeRsp data);

    void showDealerPrices(List<DealerCarPriceEntity> prices);

    void showAd(AdItemHandler adHandler);

    void showSerialDetail(SerialDetailRsp data);

    void showCarDetail(CarDetailRsp data);

    void showInquirySerialDetail(InquirySerialDetailRsp data);

    void showTabIndex(int index);

    void showTitle(String title);

    void showPageError(int errorCode, String message);

    void showFinancialPlan(GetFinancialPlanInfoRsp data);

    void showProgress();

    void hideProgress();

    void showEmpty();

    void showRetry();

    void showContent();

    void showDialogError(int errorCode, String message);

    void showToastError(int errorCode, String message);

    void showNetError(int errorCode, String message);
}
