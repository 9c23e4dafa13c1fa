package cn.callalin.kaka.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.callalin.android.common.store.Car;
import cn.callalin.kaka.android.data.MyApplication;
import server.BackendServer;

/** kaka's home panel with a car in the garage, a reminder row typed in its dialog, the claim flow steps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class KakaHomeTest {

    private Car car;

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void addCar() {
        car = KakaTesting.car();
    }

    private static EditText editIn(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = editIn(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeShowsTheCarCardWithItsViolations() {
        Main main = Robolectric.buildActivity(Main.class,
                new Intent(RuntimeEnvironment.getApplication(), Main.class)).setup().get();
        List<String> texts = KakaTesting.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(car.getFullCarNumber()));
        assertTrue(texts.toString(), texts.contains("共有0条违章"));
    }

    @Test
    public void maintenanceMileageIsTypedInItsDialogAndBackAsksToSave() {
        Remind remind = Robolectric.buildActivity(Remind.class,
                new Intent(RuntimeEnvironment.getApplication(), Remind.class).putExtra("__remind_type__", 3355532))
                .setup().get();
        TextView mileage = (TextView) remind.findViewById(R.id.remind_type_car_maintain)
                .findViewById(R.id.remind_item_line2).findViewById(R.id.remind_item_text2);
        mileage.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        editIn(dialog.getWindow().getDecorView()).setText("5000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5000", mileage.getText().toString());

        remind.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(remind.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);
    }

    @Test
    public void claimFlowStepsOpenTheirOwnGuide() {
        NewAccidentClaim claim = Robolectric.buildActivity(NewAccidentClaim.class,
                new Intent(RuntimeEnvironment.getApplication(), NewAccidentClaim.class)).setup().get();
        claim.findViewById(R.id.btn_flow7).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals("领取赔款", ((TextView) guide.findViewById(R.id.expert_dialog_title)).getText().toString());
    }
}
