package cn.callalin.calmetec.ticket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.calmetec.R;
import server.BackendServer;

/**
 * Paper-ticket pay: a decision number is looked up and, signed in, leads to the order confirm
 * screen, which submits the order and opens the pay page; the page's bridge opens the order result.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketPayFlowTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @Before
    public void signIn() {
        AuthUser user = new AuthUser();
        user.setCallalinId("ticket-flow");
        AccountManager.getInstance().onLoginSuccess(user);
    }

    private static BackendServer.Request lastSent(String path) {
        BackendServer.Request sent = null;
        for (BackendServer.Request r : server.received) {
            if (r.path.equals(path)) {
                sent = r;
            }
        }
        return sent;
    }

    @Test
    public void decisionNumberIsLookedUpAndLeadsToOrderConfirm() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TicketInputActivity.start(caller);
        final TicketInputActivity input = Robolectric.buildActivity(TicketInputActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        ((EditText) input.findViewById(R.id.ticket_input_number_ticket_number)).setText("110101123456789");
        input.findViewById(R.id.ticket_input_next).performClick();
        waitUntil(15000, () -> input.findViewById(R.id.ticket_input_info_layout).getVisibility() == View.VISIBLE);
        assertEquals("110101123456789", lastSent("/api/open/ticket/view.htm").param("no"));

        input.findViewById(R.id.ticket_input_next).performClick();
        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(TicketPayInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void orderConfirmSubmitsTheOrderAndOpensThePayPage() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TicketPayInfoActivity.startTicketPay(caller, new ticket.api.TicketApi().getTicketInfo("110101123456789"), null, null);
        final TicketPayInfoActivity confirm = Robolectric.buildActivity(TicketPayInfoActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        ((EditText) confirm.findViewById(R.id.ticket_pay_info_phone)).setText("13800000000");
        ((CheckBox) confirm.findViewById(R.id.ticket_pay_info_ali_pay_check)).setChecked(true);
        ((CheckBox) confirm.findViewById(R.id.ticket_pay_info_clause)).setChecked(true);
        confirm.findViewById(R.id.ticket_pay_info_submit).performClick();
        waitUntil(15000, () -> shadowOf(confirm).peekNextStartedActivity() != null);

        BackendServer.Request order = lastSent("/api/open/ticket/order.htm");
        assertNotNull(order);
        assertEquals("ticket-flow", order.param("callalinId"));
        assertEquals("alipay", order.param("payType"));
        Intent paying = shadowOf(confirm).getNextStartedActivity();
        assertEquals(TicketPayingActivity.class.getName(), paying.getComponent().getClassName());

        TicketPayingActivity page = Robolectric.buildActivity(TicketPayingActivity.class, paying).setup().get();
        WebView web = page.findViewById(R.id.ticket_paying_web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/pay/"));

        // The pay page reports the payment through its "cmp" bridge: the order result opens.
        Object bridge = shadowOf(web).getJavascriptInterface("cmp");
        java.lang.reflect.Method finished = bridge.getClass().getMethod("onpayfinished", boolean.class);
        finished.setAccessible(true);
        finished.invoke(bridge, true);
        assertEquals(TicketOrderResultActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void orderListShowsTheUsersOrderWithItsStateAndTotal() throws Exception {
        ticket.api.TicketApi api = new ticket.api.TicketApi();
        cn.callalin.calmetec.ticket.model.OrderForm form = new cn.callalin.calmetec.ticket.model.OrderForm();
        form.setId(api.getTicketInfo("110101123456789").getId());
        form.setPhone("13800000000");
        form.setCallalinId("ticket-flow");
        form.setPayType("wx");
        api.createTicketOrder(form);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TicketOrderListActivity.start(caller);
        TicketOrderListActivity orders = Robolectric.buildActivity(TicketOrderListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final View decor = orders.getWindow().getDecorView();
        poll(15000, () -> start.AppStart.visibleTexts(decor, new java.util.ArrayList<String>()).toString().contains("京A12345"));
        String shown = start.AppStart.visibleTexts(decor, new java.util.ArrayList<String>()).toString();
        // TicketOrderAdapter's ticket row: plate, state, "¥ total" and the service line.
        assertTrue(shown, shown.contains("京A12345") && shown.contains("¥ 220") && shown.contains("待支付"));
    }

    @Test
    public void aProxyPayOrderThatNeedsTheLicenceShowsTheSupplementButton() throws Exception {
        AuthUser user = new AuthUser();
        user.setCallalinId("supplement-flow");
        AccountManager.getInstance().onLoginSuccess(user);
        cn.callalin.calmetec.weizhang.model.WeizhangRecordModel record = new cn.callalin.calmetec.weizhang.model.WeizhangRecordModel();
        record.setCarNo("京A12345");
        record.setTime("2026-11-02 08:15:00");
        record.setAddress("北京市东城区东长安街");
        record.setFine(200);
        record.setScore(3);
        cn.callalin.calmetec.ticket.model.WzDealModel deal = new cn.callalin.calmetec.ticket.model.WzDealModel();
        deal.setCarNo("京A12345");
        deal.setEin("123456");
        deal.setRecordList(java.util.Collections.singletonList(record));
        ticket.api.TicketApi api = new ticket.api.TicketApi();
        cn.callalin.calmetec.ticket.model.OrderForm form = new cn.callalin.calmetec.ticket.model.OrderForm();
        form.setIds(String.valueOf(api.queryWzDeal(deal).getItemList().get(0).getId()));
        form.setCallalinId("supplement-flow");
        form.setPayType("wx");
        api.createRoadCameraOrder(form);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TicketOrderListActivity.start(caller);
        TicketOrderListActivity orders = Robolectric.buildActivity(TicketOrderListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final View decor = orders.getWindow().getDecorView();
        poll(15000, () -> decor.findViewById(R.id.road_camera_ticket_order_list_item_add_info_layout) != null);
        assertEquals(View.VISIBLE, decor.findViewById(R.id.road_camera_ticket_order_list_item_add_info_layout).getVisibility());

        // The tap opens the supplement screen, which asks for what the violation still needs.
        decor.findViewById(R.id.road_camera_ticket_order_list_item_add_info_button).performClick();
        Intent supplement = shadowOf(orders).getNextStartedActivity();
        assertEquals(AddTicketInfoActivity.class.getName(), supplement.getComponent().getClassName());
        AddTicketInfoActivity screen = Robolectric.buildActivity(AddTicketInfoActivity.class, supplement).setup().get();
        String shown = start.AppStart.visibleTexts(screen.getWindow().getDecorView(), new java.util.ArrayList<String>()).toString();
        assertTrue(shown, shown.contains("驾驶证档案编号"));
    }

    @Test
    public void aRecycledRowOfAnOrderWithoutAServiceNumberCallsNoNumber() throws Exception {
        java.util.List<cn.callalin.calmetec.ticket.model.TicketOrder> list = new java.util.ArrayList<>();
        for (String tel : new String[]{"4001234567", null}) {
            cn.callalin.calmetec.ticket.model.TicketOrder order = new cn.callalin.calmetec.ticket.model.TicketOrder();
            order.setOrderType("wz");
            order.setCarNo("京A12345");
            order.setDisplayColor("#FF0000");
            order.setServiceTel(tel);
            list.add(order);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ticket.TicketOrderAdapter adapter = new ticket.TicketOrderAdapter(host);
        adapter.addOrders(list);
        android.support.v7.widget.RecyclerView.ViewHolder row =
                adapter.onCreateViewHolder(new android.widget.FrameLayout(host), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // The row now shows the order without a service number: its service line calls nobody.
        assertFalse(row.itemView.findViewById(R.id.tv_server_tel).performClick());
    }
}
