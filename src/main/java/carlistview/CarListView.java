package carlistview;

import com.solvino.qichebaojia.lib.app.base.BaseView;
import com.solvino.qichebaojia.lib.model.entity.RecommendCar;

import java.util.List;

/**
 * The guide home's step-3 card: the first chosen model.
 */
public interface CarListView extends BaseView {
    void showCars(List<RecommendCar> recommendCars, boolean isAddCar);

    void onEmptyCars(List<RecommendCar> recommendCars);

    void onLoadFailed(int errorCode, String message, boolean isAddCar);

    void onNetError(String message, boolean isAddCar);

    void onMessage(String message);

    void onApiFailed(int errorCode, String message);
}
