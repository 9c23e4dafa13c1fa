package com.solvino.qichebaojia.lib.app.askfloorprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.common.serial.SerialDetailActivity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import start.TestSupport;

/**
 * The ask-price form opened from a serial's 询底价: leaving asks the reason, then offers the models'
 * down payments; a sent enquiry asks to verify the phone before the result page.
 */
@RunWith(RobolectricTestRunner.class)
public class AskPriceActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void awaitLibraryStart() throws InterruptedException {
        TestSupport.awaitLibraryStart();
    }

    private static AskPriceActivity openFromSerial() throws InterruptedException {
        SerialEntity serial = new SerialEntity();
        serial.setId(3001);
        serial.setName("朗逸");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SerialDetailActivity.start(caller, serial, 0);
        TestSupport.bindPlaybackService();
        SerialDetailActivity detail = Robolectric.buildActivity(SerialDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        withText(detail.getWindow().getDecorView(), "询底价").get(0).performClick();
        Intent ask = shadowOf(detail).getNextStartedActivity();
        AskPriceActivity activity = Robolectric.buildActivity(AskPriceActivity.class, ask).setup().get();
        final BackendServer server = BackendServer.start();
        waitUntil(10000, () -> server.received.stream().anyMatch(r -> r.path.endsWith("exit-recommend.htm"))
                && server.received.stream().anyMatch(r -> r.path.endsWith("cancel-reason-info.htm")));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void leavingAsksTheReasonThenOffersDownPayments() throws Exception {
        PreferenceHelper.putBoolean(PreferenceHelper.KEY_ASK_PRICE_RECOMMEND_EXIT_DIALOG, true);
        AskPriceActivity activity = openFromSerial();
        activity.onBackPressed();
        Dialog reasons = ShadowDialog.getLatestDialog();
        assertTrue(reasons instanceof AskPriceCancelReasonDialog);
        assertEquals("为什么不询问朗逸的底价了？", ((TextView) reasons.findViewById(R.id.tv_ask_price_exit_title)).getText().toString());
        View decor = reasons.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 480, decor.getMeasuredHeight());
        RecyclerView list = (RecyclerView) reasons.findViewById(R.id.rv_ask_price_exit_reason_list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        reasons.findViewById(R.id.tv_ask_price_exit_go).performClick();
        final BackendServer server = BackendServer.start();
        waitUntil(10000, () -> server.received.stream().anyMatch(r -> r.path.endsWith("/order/cancel-reason.htm")
                && "还没选好车型".equals(r.params.get("reason")) && "3001".equals(r.params.get("serialId"))));

        Dialog offers = ShadowDialog.getLatestDialog();
        assertTrue(offers instanceof AskPriceExitDialog);
        assertEquals("低首付开回家", ((TextView) offers.findViewById(R.id.tv_ask_price_exit_title)).getText().toString());
        assertFalse(activity.isFinishing());
        offers.findViewById(R.id.tv_ask_price_exit_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(PreferenceHelper.getBoolean(PreferenceHelper.KEY_ASK_PRICE_RECOMMEND_EXIT_DIALOG, true));
    }

    @Test
    public void sentEnquiryVerifiesThePhoneThenOpensTheResult() throws Exception {
        AskPriceActivity activity = openFromSerial();
        View root = activity.getWindow().getDecorView();
        List<View> inputs = new ArrayList<>();
        collect(root, EditText.class, inputs);
        ((EditText) inputs.get(0)).setText("张三");
        ((EditText) inputs.get(1)).setText("13800005678");
        withText(root, "获取底价").get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment verify = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("validate_phone");
        assertNotNull("phone check shown", verify);
        View dialog = verify.getView();
        dialog.findViewById(R.id.send_code_view).performClick();
        final BackendServer server = BackendServer.start();
        waitUntil(10000, () -> server.store.containsKey("app.smsCode.13800005678"));
        ((EditText) dialog.findViewById(R.id.validate_phone_code_input_view)).setText((String) server.store.get("app.smsCode.13800005678"));
        dialog.findViewById(R.id.ask_about_floor_price_dialog_btn_layout).performClick();
        waitUntil(10000, () -> activity.isFinishing());
        assertEquals(AskPriceResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static List<View> withText(View root, String text) {
        List<View> all = new ArrayList<>();
        collect(root, TextView.class, all);
        List<View> found = new ArrayList<>();
        for (View v : all) {
            if (text.equals(((TextView) v).getText().toString())) {
                found.add(v);
            }
        }
        return found;
    }

    private static void collect(View view, Class<?> type, List<View> into) {
        if (type.isInstance(view)) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }
}
