package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.ticket.activity.AddTicketInfoActivity;
import cn.callalin.calmetec.ticket.activity.TicketPayInfoActivity;
import cn.callalin.calmetec.ticket.model.FileInfo;
import cn.callalin.calmetec.ticket.model.RoadCameraTicket;
import ticket.service.TicketAddInfoUtils;

/**
 * Utilities: the two-button OptionalDialog of the supplement screen. Going on without the file a
 * ticket asks for shows the warning; its confirm button still goes on to payment.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionalDialogTest {

    @Test
    public void missingFileWarnsAndConfirmStillGoesToPay() throws Exception {
        FileInfo licence = new FileInfo();
        licence.setName("P");
        licence.setValue("");
        RoadCameraTicket ticket = new RoadCameraTicket();
        ticket.setId(1);
        ticket.setCarNo("京A12345");
        ticket.setScore(3);
        ticket.setFiles(Collections.singletonList(licence));
        HashSet<RoadCameraTicket> tickets = new HashSet<>(Collections.singleton(ticket));

        // As the proxy-pay list starts it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AddTicketInfoActivity.launch(caller, AddTicketInfoActivity.FROM_ROAD_CAMERA_LIST,
                TicketAddInfoUtils.collectAddInfoFlag(tickets), tickets, 0);
        AddTicketInfoActivity form = Robolectric.buildActivity(AddTicketInfoActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        form.findViewById(R.id.ticket_add_info_next).performClick();
        waitUntil(5000, () -> form.getSupportFragmentManager().findFragmentByTag("pay_files_info_dialog") != null);
        OptionalDialog dialog = (OptionalDialog) form.getSupportFragmentManager().findFragmentByTag("pay_files_info_dialog");
        waitUntil(5000, () -> dialog.getView() != null);
        assertEquals("需完成资料填写才能办理违章代缴",
                ((TextView) dialog.getView().findViewById(R.id.tv_content)).getText().toString());
        assertNull("went on without asking", shadowOf(form).getNextStartedActivity());

        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertNotNull(pay);
        assertEquals(TicketPayInfoActivity.class.getName(), pay.getComponent().getClassName());
        waitUntil(5000, () -> form.getSupportFragmentManager().findFragmentByTag("pay_files_info_dialog") == null);
    }
}
