/*
 * Loading-view callbacks for a paged promotion list: showPromotionList delivers a first page,
 * appendPromotionList a further page, and each kind of page has its own error callback.
 */
package app.solbenix;

import com.solvino.qichebaojia.lib.app.base.LoadingView;
import com.solvino.qichebaojia.lib.model.entity.CarPromotionEntity;

import java.util.List;

public interface CarPromotionView extends LoadingView {

    void onPromotionError(int code, String message);

    void onPromotionMoreError(int code, String message);

    void showPromotionList(List<CarPromotionEntity> list);

    void appendPromotionList(List<CarPromotionEntity> list);
}
