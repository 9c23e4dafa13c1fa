/*
 * Loads and clears the two kinds of browsing history kept by HistoryManager and reports the
 * results to a HistoryListView. Type 0 records are resolved to serial entities and type 1 records
 * to car entities. Each operation does its store work inside a runnable given to
 * CallalinConfig.execute, then posts the view update with MainThreadUtils.post, so the view is
 * only called from the posted runnable. Clearing also broadcasts a HistoryCountChangeEvent so
 * listeners can refresh any history count they show.
 */
package app.history;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.MainThreadUtils;

import app.history.manager.HistoryManager;
import app.history.view.HistoryListView;

import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.entity.db.History;
import com.solvino.qichebaojia.lib.model.entity.event.HistoryCountChangeEvent;
import com.solvino.qichebaojia.lib.utils.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HistoryListPresenter extends BasePresenter<HistoryListView> {
    /**
     * The view is attached here, so getView in every callback below refers to it.
     */
    public HistoryListPresenter(HistoryListView view) {
        attachView(view);
    }

    public void loadSerialHistory() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                List<History> histories = HistoryManager.getInstance().getHistoryByType(0);
                final List<SerialEntity> list = new ArrayList<>();
                for (History history : histories) {
                    SerialEntity entity = HistoryManager.getInstance().getSerial(history);
                    // Records whose lookup yields null are skipped, so the list shown can be
                    // shorter than the stored history, or empty.
                    if (entity != null) {
                        list.add(entity);
                    }
                }
                // The list is fully built before posting and is final so the posted runnable can
                // capture it.
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        getView().showSerialHistory(list);
                    }
                });
            }
        });
    }

    public void loadCarHistory() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                List<History> histories = HistoryManager.getInstance().getHistoryByType(1);
                final List<CarEntity> list = new ArrayList<>();
                for (History history : histories) {
                    CarEntity entity = HistoryManager.getInstance().getCar(history);
                    // As with serials, car records that do not resolve are dropped rather than
                    // shown as gaps.
                    if (entity != null) {
                        list.add(entity);
                    }
                }
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        getView().showCarHistory(list);
                    }
                });
            }
        });
    }

    public void clearSerialHistory() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                List<History> serialHistories = HistoryManager.getInstance().getHistoryByType(0);
                // Rows are deleted one id at a time, and the event below is posted only after the
                // loop, so listeners count against the emptied store.
                for (History history : serialHistories) {
                    HistoryManager.getInstance().deleteHistory(history.getId());
                }

                //清除历史后，广播历史数量变化事件
                EventBus.post(CallalinConfig.getContext(), new HistoryCountChangeEvent(null));

                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // Passes null rather than an empty list, so showSerialHistory must handle
                        // null as the cleared state.
                        getView().showSerialHistory(null);
                    }
                });
            }
        });
    }

    public void clearCarHistory() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // Same sequence as clearSerialHistory, but for type 1 records and the car list.
                List<History> carHistories = HistoryManager.getInstance().getHistoryByType(1);
                for (History history : carHistories) {
                    HistoryManager.getInstance().deleteHistory(history.getId());
                }

                //清除历史后，广播历史数量变化事件
                EventBus.post(CallalinConfig.getContext(), new HistoryCountChangeEvent(null));

                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        getView().showCarHistory(null);
                    }
                });
            }
        });
    }
}
