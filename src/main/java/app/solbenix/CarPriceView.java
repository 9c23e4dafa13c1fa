/*
 * Callbacks through which a presenter hands this view dealer car prices, a load error code and
 * message, or a text message.
 */
package app.solbenix;

import com.solvino.qichebaojia.lib.app.base.BaseView;
import com.solvino.qichebaojia.lib.model.entity.DealerCarPriceEntity;

import java.util.List;

public interface CarPriceView extends BaseView {

    void onCarPriceLoadError(int code, String message);

    void showCarPriceListItems(List<DealerCarPriceEntity> list);

    void showMessage(String hasNoSolbeNixYet);

}
