package buycarview;

import com.solvino.qichebaojia.lib.app.base.BaseView;
import com.solvino.qichebaojia.lib.model.entity.RecommendCar;

import java.util.List;

/**
 * Step 3 of the buy-car guide: the models of the chosen serials.
 */
public interface CarListView extends BaseView {
    void onCarsLoaded(List<RecommendCar> list, boolean isAddCar);

    void onAddCarFailed(int code, String message, boolean showToastMsg);

    void onAddCarFinished(String message, boolean showToastMsg);

    void onCarReplaced(List<RecommendCar> list);

    void onReplaceCarFailed(int code, String message);

    void onReplaceCarError(String message);
}
