package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static start.TestSupport.waitUntil;

import android.app.Application;

import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.entity.event.HistoryCountChangeEvent;
import com.solvino.qichebaojia.lib.utils.event.Event;
import com.solvino.qichebaojia.lib.utils.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.history.manager.HistoryManager;
import app.history.view.HistoryListView;
import cn.callalin.android.core.config.CallalinConfig;

/** Browsing history: serial and car visits are listed by type and cleared by type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryListPresenterTest {

    private final RecordingView view = new RecordingView();

    @Before
    public void setUp() {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void visitsAreListedByTypeAndClearingCarsKeepsSerials() throws Exception {
        SerialEntity langyi = new SerialEntity();
        langyi.setId(101);
        langyi.setName("朗逸");
        langyi.setMinPrice(114900);
        CarEntity passat = new CarEntity();
        passat.setId(10201);
        passat.setName("330TSI 精英版");
        passat.setSerialId(102);
        passat.setSerialName("帕萨特");
        passat.setPrice(219900);
        HistoryManager.getInstance().addSerialHistory(langyi);
        HistoryManager.getInstance().addCarHistory(passat);

        final List<Event> events = new ArrayList<>();
        EventBus.Subscriber subscriber = new EventBus.Subscriber() {
            @Override
            public <E extends Event> void onEvent(E event) {
                events.add(event);
            }
        };
        EventBus.register(subscriber, Collections.<Class<? extends Event>>singletonList(HistoryCountChangeEvent.class));

        HistoryListPresenter presenter = new HistoryListPresenter(view);
        presenter.loadSerialHistory();
        presenter.loadCarHistory();
        waitUntil(10000, () -> view.serials != null && view.cars != null);
        assertEquals(1, view.serials.size());
        assertEquals("朗逸", view.serials.get(0).getName());
        assertEquals(114900, view.serials.get(0).getMinPrice());
        assertEquals(1, view.cars.size());
        assertEquals(10201, view.cars.get(0).getId());

        presenter.clearCarHistory();
        waitUntil(10000, () -> view.carCleared);
        assertNull(view.cars);
        assertEquals(1, events.size());
        assertTrue(HistoryManager.getInstance().getHistoryByType(HistoryManager.TYPE_CAR).isEmpty());
        assertEquals(1, HistoryManager.getInstance().getHistoryByType(HistoryManager.TYPE_SERIAL).size());
        EventBus.unregister(subscriber);
    }

    private static class RecordingView implements HistoryListView {
        List<SerialEntity> serials;
        List<CarEntity> cars;
        boolean carCleared;

        @Override public void showEmpty() { }
        @Override public void showError() { }
        @Override public void showLoading() { }
        @Override public void showContent() { }

        @Override
        public void showSerialHistory(List<SerialEntity> serials) {
            this.serials = serials;
        }

        @Override
        public void showCarHistory(List<CarEntity> cars) {
            carCleared = this.cars != null && cars == null;
            this.cars = cars;
        }
    }
}
