package com.solvino.qichebaojia.lib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.entity.db.Order;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.history.manager.HistoryManager;
import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.webview.HTML5Activity;
import cn.callalin.android.core.webview.HtmlExtra;
import cn.callalin.android.core.webview.HtmlWebFragment;
import cn.callalin.android.saturn.sdk.model.CarModel;
import server.BackendServer;
import start.TestSupport;

/** The library as the wz app starts it (initForeground/initBackground) and queries it. */
@RunWith(RobolectricTestRunner.class)
public class MaicheManagerTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @org.junit.Before
    public void awaitLibraryStart() throws InterruptedException {
        TestSupport.awaitLibraryStart();
    }

    @Test
    public void startUpRegistersTheAsteroidRoutesAndUploadsThePhoneInfo() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ActivityRouter.navigate("http://pingxingzhijia.nav.example/dealer/detail?dealer_id=7", false));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HTML5Activity.class.getName(), started.getComponent().getClassName());
        HtmlExtra extra = (HtmlExtra) started.getSerializableExtra(HtmlWebFragment.EXTRA_HTML);
        assertEquals("https://pingxing.asteroid.example/dealer-detail.html?dealerId=7", extra.getUrl());

        boolean uploaded = false;
        for (BackendServer.Request request : BackendServer.start().received) {
            uploaded |= "tpc-info.example".equals(request.host) && "/api/open/info.htm".equals(request.path)
                    && "POST".equals(request.method) && request.bodyText().startsWith("{");
        }
        assertTrue("phone info uploaded", uploaded);
    }

    @Test
    public void userCarsTakeOrdersFirstThenHistoryWithoutRepeats() {
        Order order = new Order();
        order.setOrderId("o-1");
        order.setSerialId(2002);
        order.setSerialName("汉");
        order.setSerialLogoUrl("http://img.carprice.example/serial/2002.png");
        HistoryManager.getInstance().addOrder(order);
        HistoryManager.getInstance().addSerialHistory(serial(3001, "朗逸"));
        HistoryManager.getInstance().addSerialHistory(serial(2002, "汉"));

        List<CarModel> cars = JSON.parseArray(MaicheManager.getInstance().getUserCars(10), CarModel.class);
        assertEquals(2, cars.size());
        assertEquals("2002", cars.get(0).getSerialsId());
        assertEquals("朗逸", cars.get(1).getCarName());
        assertEquals(1, JSON.parseArray(MaicheManager.getInstance().getUserCars(1)).size());
    }

    @Test
    public void reputationScoreComesFromTheServerOffTheMainThread() throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            double score = worker.submit(() -> MaicheManager.getInstance().getSerialReputationScore(2001)).get();
            assertEquals(4.6, score, 0.001);
        } finally {
            worker.shutdown();
        }
    }

    @Test(expected = IllegalThreadStateException.class)
    public void reputationScoreRefusesTheMainThread() {
        MaicheManager.getInstance().getSerialReputationScore(2001);
    }

    @Test
    public void dnaPriceRangeIsReadAsMinDashMax() {
        com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs.from().setPriceRange("10-20").save();
        assertEquals(10, MaicheManager.getUserDnaMinPrice());
        assertEquals(20, MaicheManager.getUserDnaMaxPrice());
    }

    private static SerialEntity serial(long id, String name) {
        SerialEntity serial = new SerialEntity();
        serial.setId(id);
        serial.setName(name);
        serial.setLogoUrl("http://img.carprice.example/serial/" + id + ".png");
        return serial;
    }
}
