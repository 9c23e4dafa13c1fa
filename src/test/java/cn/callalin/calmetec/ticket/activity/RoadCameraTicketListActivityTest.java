package cn.callalin.calmetec.ticket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.ticket.model.WzDealModel;
import cn.callalin.calmetec.weizhang.model.WeizhangRecordModel;
import server.BackendServer;

/**
 * Proxy-pay selection: the car's records are quoted; a record picked without points goes straight
 * to the order confirm screen, one with points first to the supplement screen, which asks for the
 * licence.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadCameraTicketListActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static WeizhangRecordModel record(String time, String address, int score) {
        WeizhangRecordModel record = new WeizhangRecordModel();
        record.setCarNo("京A12345");
        record.setCarType("02");
        record.setTime(time);
        record.setAddress(address);
        record.setReason("机动车违反规定停放、临时停车的");
        record.setRuleId("1039");
        record.setFine(200);
        record.setScore(score);
        return record;
    }

    private static Intent pick(String address) throws InterruptedException {
        AuthUser user = new AuthUser();
        user.setCallalinId("deal-user");
        AccountManager.getInstance().onLoginSuccess(user);
        WzDealModel deal = new WzDealModel();
        deal.setCarNo("京A12345");
        deal.setCarType("02");
        deal.setEin("123456");
        List<WeizhangRecordModel> records = new ArrayList<>();
        records.add(record("2026-11-02 08:15:00", "北京市东城区东长安街", 3));
        records.add(record("2026-10-21 18:40:00", "北京市朝阳区建国路", 0));
        deal.setRecordList(records);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RoadCameraTicketListActivity.launchWithDealModel(caller, deal);
        final RoadCameraTicketListActivity list = Robolectric.buildActivity(RoadCameraTicketListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final RecyclerView rows = list.findViewById(R.id.road_camera_ticket_list_recycler_view);
        waitUntil(15000, () -> rows.getChildCount() == 2);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (address.contentEquals(((TextView) row.findViewById(R.id.road_camera_ticket_list_item_address)).getText())) {
                row.findViewById(R.id.road_camera_ticket_list_item_check_box).performClick();
            }
        }
        list.findViewById(R.id.road_camera_ticket_list_next).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void aRecordWithoutPointsGoesToOrderConfirm() throws Exception {
        assertEquals(TicketPayInfoActivity.class.getName(), pick("北京市朝阳区建国路").getComponent().getClassName());
    }

    @Test
    public void aRecordWithPointsAsksForTheLicenceFirst() throws Exception {
        Intent supplement = pick("北京市东城区东长安街");
        assertEquals(AddTicketInfoActivity.class.getName(), supplement.getComponent().getClassName());

        // Supplement documents: the licence number the quote asks for is a field of the form.
        AddTicketInfoActivity form = Robolectric.buildActivity(AddTicketInfoActivity.class, supplement).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = start.AppStart.visibleTexts(form.getWindow().getDecorView(), new ArrayList<String>()).toString();
        assertTrue(shown, shown.contains("驾驶证档案编号"));
    }
}
