package cn.callalin.calmetec.weizhang.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.activities.WeiZhangListActivity;
import cn.callalin.calmetec.entity.CityInputEntity;
import cn.callalin.calmetec.entity.VehicleEntity;
import server.BackendServer;
import vehicle.VehicleRepository;

/**
 * Fix engine number: a query the site refuses for a wrong engine number asks for it again; the
 * corrected number is stored and the page queries with it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditCarInfoDialogTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    private static boolean queriedWith(String ein) {
        for (BackendServer.Request r : server.received) {
            if (r.path.equals("/api/open/violation/query.htm") && "京A99999".equals(r.param("carNo"))
                    && ein.equals(r.param("ein"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aWrongEngineNumberIsAskedForAgainAndTheQueryRetried() throws Exception {
        VehicleEntity car = new VehicleEntity();
        car.setCarno("京A99999");
        car.setCarType("02");
        CityInputEntity ein = new CityInputEntity();
        ein.setCarno("京A99999");
        ein.setCarType("02");
        ein.setCityCode("110000");
        ein.setCityName("北京");
        ein.setInputName("ein");
        ein.setInputValue("12");
        VehicleRepository.getInstance().saveVehicle(car, Collections.singletonList("110000"), Collections.singletonList(ein));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WeiZhangListActivity.start(caller, "京A99999", "02");
        Robolectric.buildActivity(WeiZhangListActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        waitUntil(20000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_ein) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();

        ((EditText) dialog.findViewById(R.id.et_ein)).setText("654321");
        dialog.findViewById(R.id.modify_car_submit).performClick();
        waitUntil(20000, () -> queriedWith("654321"));
        assertEquals("654321", VehicleRepository.getInstance().getInputs("京A99999", "02", "110000").get(0).getInputValue());
    }

    @Test
    public void anEngineNumberThatFailsTheLinesSecondValidatorIsRefused() throws Exception {
        android.support.v4.app.FragmentActivity host =
                Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        EditCarInfoDialog dialog = new EditCarInfoDialog();
        dialog.applyRules(new java.util.ArrayList<>(Collections.singletonList(new cn.callalin.sdk.weizhang.cityrule.CityRuleLine(
                new org.json.JSONObject("{\"name\":\"ein\",\"label\":\"发动机号\","
                        + "\"validators\":[{\"type\":\"required\"},{\"type\":\"length\",\"min\":6,\"max\":6}]}")))));
        dialog.show(host.getSupportFragmentManager(), "edit_car_dialog");
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Filled in, but too short for the line's length rule.
        ((EditText) dialog.getDialog().findViewById(R.id.et_ein)).setText("12");
        dialog.getDialog().findViewById(R.id.modify_car_submit).performClick();
        assertEquals("请输入6位发动机号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
