package ticket.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.calmetec.ticket.model.OrderForm;
import cn.callalin.calmetec.ticket.model.TicketInfo;
import cn.callalin.calmetec.ticket.model.TicketPayInfo;
import server.BackendServer;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * The rules paper-ticket pay rests on: a known decision number is found with its fees, an unknown
 * one fails with an ApiException (the screen then asks for plate and amount), and an order keeps
 * its state through the pay page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketApiTest {

    @Before
    public void setUpApplication() {
        CallalinConfig.setApplication(RuntimeEnvironment.getApplication());
    }

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void unknownDecisionNumberFailsAndTheFeeIsQueriedByPlateAndAmount() throws Exception {
        TicketApi api = new TicketApi();
        try {
            api.getTicketInfo("999999999999999");
            fail("an unknown number is an ApiException");
        } catch (ApiException expected) {
            // the screen switches to the car-info form
        }
        // The date as the form's date picker writes it.
        TicketInfo info = api.queryTicket("999999999999999", "粤B12345", "100", "2026-12-2");
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2026-12-02").getTime(), info.getPunishDate());
        assertFalse(info.isCanOrder());
        assertEquals("120", info.getTotalFee());
    }

    @Test
    public void orderIsPaidThroughThePayPage() throws Exception {
        TicketApi api = new TicketApi();
        TicketInfo info = api.getTicketInfo("110101123456789");
        assertTrue(info.isCanOrder());
        assertEquals("京A12345", info.getCarNo());
        assertEquals("220", info.getTotalFee());

        OrderForm form = new OrderForm();
        form.setId(info.getId());
        form.setFast(true);
        form.setPhone("13800000000");
        form.setCallalinId("ticket-user");
        form.setPayType("alipay");
        TicketPayInfo pay = api.createTicketOrder(form);
        assertEquals("230", pay.getAllFee());
        assertEquals(0, api.getOrderStatus(pay.getId()).getStatus());

        try (InputStream in = new URL(pay.getPayUrl()).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("确认支付"));
        }
        try (InputStream in = new URL("http://wz.api.example/pay/done?id=" + pay.getId()).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("onpayfinished"));
        }
        assertEquals(1, api.getOrderStatus(pay.getId()).getStatus());
    }
}
