/*
 * Callbacks the history presenter drives from the main thread; showSerialHistory and
 * showCarHistory also receive null after a clear.
 */
package app.history.view;

import com.solvino.qichebaojia.lib.app.base.BaseView;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;

import java.util.List;

public interface HistoryListView extends BaseView {
    void showEmpty();

    void showError();

    void showSerialHistory(List<SerialEntity> serials);

    void showCarHistory(List<CarEntity> cars);

    void showLoading();

    void showContent();
}
