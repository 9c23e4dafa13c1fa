package com.solvino.qichebaojia.lib.app.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.db.Order;
import com.solvino.qichebaojia.lib.order.OrderType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.history.manager.HistoryManager;
import server.BackendServer;
import start.TestSupport;

/** Price-drop reminder: the local lowest price, then the user's wish is kept as an order and synced. */
@RunWith(RobolectricTestRunner.class)
public class PromotionReminderDialogTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @org.junit.Before
    public void awaitLibraryStart() throws InterruptedException {
        TestSupport.awaitLibraryStart();
    }

    @Test
    public void reminderShowsTheLowestPriceAndSyncsTheOrder() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CarEntity car = new CarEntity();
        car.setId(300101);
        car.setSerialId(3001);
        car.setSerialName("朗逸");
        car.setName("1.5L 自动舒适版");
        car.setPrice(129900);
        PromotionReminderDialog dialog = new PromotionReminderDialog(car, false, null);
        dialog.show(activity.getSupportFragmentManager(), "reminder");
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getView();

        TextView lowest = (TextView) root.findViewById(R.id.tv_promotion_reminder_car_price);
        poll(10000, () -> lowest.getText().length() != 0);
        // 129,900 less the dealers' 6 %: 122,100 yuan, shown in 万.
        assertTrue(lowest.getText().toString(), lowest.getText().toString().startsWith("本地最低价：12.21"));

        // Without the agreement nothing is kept.
        root.findViewById(R.id.tv_promotion_reminder_commit).performClick();
        assertEquals("请同意《个人信息保护声明》", ShadowToast.getTextOfLatestToast());

        ((CheckBox) root.findViewById(R.id.check_promotion_reminder_agreement)).setChecked(true);
        ((EditText) root.findViewById(R.id.et_promotion_reminder_expect_price)).setText("11.8");
        ((EditText) root.findViewById(R.id.et_promotion_reminder_name)).setText("张先生");
        ((EditText) root.findViewById(R.id.et_promotion_reminder_phone)).setText("1380013");
        root.findViewById(R.id.tv_promotion_reminder_commit).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) root.findViewById(R.id.et_promotion_reminder_phone)).setText("13800138000");
        root.findViewById(R.id.tv_promotion_reminder_commit).performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Order order = HistoryManager.getInstance().getOrderList().get(0);
        assertEquals(OrderType.PROMOTION_REMINDER.getId(), order.getOrderType());
        assertEquals(118000, order.getExpectedPrice());
        assertEquals(3001, order.getSerialId());

        boolean synced = false;
        long end = System.currentTimeMillis() + 10000;
        while (!synced && System.currentTimeMillis() < end) {
            for (BackendServer.Request r : BackendServer.start().received) {
                if ("/api/open/v3/order/submit.htm".equals(r.path)) {
                    JSONArray sent = JSON.parseArray(r.bodyText());
                    synced |= order.getOrderId().equals(sent.getJSONObject(0).getString("orderId"))
                            && "13800138000".equals(sent.getJSONObject(0).getString("phone"));
                }
            }
            Thread.sleep(20);
        }
        assertTrue("order synced to the server", synced);
    }
}
