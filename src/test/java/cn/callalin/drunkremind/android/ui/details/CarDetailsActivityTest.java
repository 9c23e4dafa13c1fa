package cn.callalin.drunkremind.android.ui.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.android.optimus.lib.R;
import cn.callalin.drunkremind.android.lib.detail.PhoneConsultDialogFragment;
import cn.callalin.drunkremind.android.model.CarInfo;
import server.BackendServer;

/** Used-car detail: the car is loaded from the used-car service and its state shown; the seller can be called. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailsActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void startedWithACarItLoadsAndShowsTheDetail() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CarInfo car = new CarInfo();
        car.id = "u1";
        CarDetailsActivity.start(caller, car);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        CarDetailsActivity activity = Robolectric.buildActivity(CarDetailsActivity.class, intent).setup().get();

        TextView status = (TextView) activity.findViewById(R.id.car_status_text);
        poll(10000, () -> status.getVisibility() == View.VISIBLE);
        assertEquals("换车", status.getText().toString());
        assertNotNull("detail fragment shown", activity.getSupportFragmentManager().findFragmentById(R.id.car_info));
        assertTrue(BackendServer.start().received.stream().anyMatch(
                r -> "/api/open/car/detail.htm".equals(r.path) && "u1".equals(r.param("id"))));

        // 电话咨询: the seller is a platform dealer, so the consult dialog dials the merchant.
        findButton(activity.getWindow().getDecorView(), "电话咨询").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PhoneConsultDialogFragment consult = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            consult = f instanceof PhoneConsultDialogFragment ? (PhoneConsultDialogFragment) f : consult;
        }
        assertNotNull(consult);
        consult.getView().findViewById(R.id.btn_sure).performClick();
        Intent dial = null;
        long end = System.currentTimeMillis() + 10000;
        while (dial == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-12345678", dial.getData().toString());
    }

    private static View findButton(View view, String text) {
        if (view instanceof android.widget.Button && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findButton(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
