/*
 * Loading-view callbacks for a detail screen. The view receives a detail response, dealer info and
 * a paged dealer serial price list, with one failure callback (code and message) for each of four
 * requests. Text reaches the user in three forms: toast, dialog or empty-state message.
 */
package app.solbenix;

import com.solvino.qichebaojia.lib.app.base.LoadingView;
import com.solvino.qichebaojia.lib.model.entity.DealerEntity;
import com.solvino.qichebaojia.lib.model.entity.DealerSerialPriceEntity;
import com.solvino.qichebaojia.lib.model.network.response.CarSolbeNixDetailRsp;

import java.util.List;

public interface SolbeNixView extends LoadingView {

    void showSolbeNixDetail(CarSolbeNixDetailRsp carSolbeNixDetailRsp);

    void showDealerInfo(DealerEntity dealerEntity);

    void onSolbeNixFailed(int code, String message);

    void onDealerSerialPriceFailed(int code, String message);

    void onSolbeNixDetailFailed(int code, String message);

    void onDealerPromotionFailed(int code, String message);

    /**
     * showSerialPriceList delivers a first page and appendSerialPriceList a further page of the
     * same list.
     */
    void showSerialPriceList(List<DealerSerialPriceEntity> list);

    void appendSerialPriceList(List<DealerSerialPriceEntity> list);

    void showToast(String message);

    void showDialogMessage(String message);

    void showEmptyMessage(String errorInfo);
}
