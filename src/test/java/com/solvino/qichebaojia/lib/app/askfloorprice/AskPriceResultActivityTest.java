package com.solvino.qichebaojia.lib.app.askfloorprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Ask-price result: the buyer's plan, price and birthday are sent; success is announced. */
@RunWith(RobolectricTestRunner.class)
public class AskPriceResultActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void planPriceAndBirthdayAreSubmitted() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AskPriceResultActivity.launch(caller, "12.98万", "orderId=o-77");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        AskPriceResultActivity activity = Robolectric.buildActivity(AskPriceResultActivity.class, intent).setup().get();
        assertEquals("12.98万", ((TextView) activity.findViewById(R.id.ask_about_floor_price_result_leader_price)).getText().toString());

        // Without a price nothing is sent.
        int before = BackendServer.start().received.size();
        activity.findViewById(R.id.ask_about_floor_price_submit_btn).performClick();
        assertEquals("请填写购车价", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ask_about_floor_price_result_6).performClick();
        ((EditText) activity.findViewById(R.id.ask_about_floor_price_result_price)).setText("11.5");
        activity.findViewById(R.id.ask_about_floor_price_result_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-05-20", ((TextView) activity.findViewById(R.id.ask_about_floor_price_result_birthday)).getText().toString());

        activity.findViewById(R.id.ask_about_floor_price_submit_btn).performClick();
        poll(10000, () -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        assertEquals("恭喜您成功领取100万交通意外险", ShadowToast.getTextOfLatestToast());
        BackendServer.Request sent = null;
        for (BackendServer.Request r : BackendServer.start().received.subList(before, BackendServer.start().received.size())) {
            if ("/api/open/v3/order/submit-plan.htm".equals(r.path)) {
                sent = r;
            }
        }
        assertNotNull(sent);
        assertEquals("6", sent.param("buyPlanMonth"));
        assertEquals("1990-05-20", sent.param("birthday"));
        assertEquals(11.5, Double.parseDouble(sent.param("price")), 0.001);
        assertEquals("orderId=o-77", sent.param("extraParams"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }
}
