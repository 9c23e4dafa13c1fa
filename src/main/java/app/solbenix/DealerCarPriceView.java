/*
 * Loading-view callbacks for a paged dealer car price list: showCarPriceList delivers a first
 * page, appendCarPriceList a further page, and each kind of page has its own error callback.
 */
package app.solbenix;

import com.solvino.qichebaojia.lib.app.base.LoadingView;
import com.solvino.qichebaojia.lib.model.entity.DealerCarPriceEntity;

import java.util.List;

public interface DealerCarPriceView extends LoadingView {

    void onCarPriceError(int code, String message);

    void onCarPriceMoreError(int code, String message);

    void showCarPriceList(List<DealerCarPriceEntity> list);

    void appendCarPriceList(List<DealerCarPriceEntity> list);
}
