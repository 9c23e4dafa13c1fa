package calmetec.weizhang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.activities.WeiZhangListActivity;
import cn.callalin.calmetec.entity.VehicleEntity;
import cn.callalin.calmetec.weizhang.activity.SlidingCodeActivity;
import cn.callalin.calmetec.weizhang.view.Login122Dialog;
import cn.callalin.calmetec.weizhang.view.Register122Dialog;
import com.solvino.qichebaojia.lib.app.promotion.PromotionActivity;
import server.BackendServer;
import start.AppStart;
import vehicle.VehicleRepository;

/** Car card: the info tab's card shows the model stored for the car and its sale text; 122 registration on a car's page. */
@RunWith(RobolectricTestRunner.class)
public class WeiZhangInfoFragmentTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void carCardShowsTheStoredModelAndItsSaleText() throws Exception {
        // The model as the car picker stores it: 帕萨特, serial id 102.
        VehicleEntity car = new VehicleEntity();
        car.setCarno("粤C00001");
        car.setCarType("02");
        car.setCarName("大众 帕萨特");
        car.setSerialId("102");
        VehicleRepository.getInstance().saveVehicle(car, new ArrayList<String>(), new ArrayList<cn.callalin.calmetec.entity.CityInputEntity>());
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WeiZhangListActivity.start(caller, "粤C00001", "02");
        WeiZhangListActivity page = Robolectric.buildActivity(WeiZhangListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        poll(30000, Duration.ofMillis(200), () -> {
            TextView shown = page.findViewById(R.id.weizhang_list_car_info_name);
            TextView desc = page.findViewById(R.id.weizhang_list_car_info_description);
            return shown != null && shown.isShown() && "大众 帕萨特".contentEquals(shown.getText())
                    && "您关注的车型本地直降8000元".contentEquals(desc.getText());
        });
        TextView name = page.findViewById(R.id.weizhang_list_car_info_name);
        assertTrue(AppStart.visibleTexts(page.getWindow().getDecorView(), new ArrayList<String>()).toString(),
                name != null && name.isShown() && "大众 帕萨特".contentEquals(name.getText()));
        page.findViewById(R.id.weizhang_info_car_info).performClick();
        assertEquals(PromotionActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    private static WeiZhangListActivity openPage(Activity caller, String carNo) {
        VehicleEntity car = new VehicleEntity();
        car.setCarno(carNo);
        car.setCarType("02");
        VehicleRepository.getInstance().saveVehicle(car, new ArrayList<String>(), new ArrayList<cn.callalin.calmetec.entity.CityInputEntity>());
        WeiZhangListActivity.start(caller, carNo, "02");
        return Robolectric.buildActivity(WeiZhangListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void registeringOneOfTwoCarsGoesOnToItsLoginWithoutCrashingTheOther() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        openPage(caller, "粤C00002");
        WeiZhangListActivity page = openPage(caller, "粤C00003");

        // The page's register dialog, as its 122 query opens it; the ID is already on the 122 site.
        Register122Dialog dialog = new Register122Dialog();
        dialog.setCarNo("粤C00003").setCityCode("440300");
        dialog.show(page.getSupportFragmentManager(), "login_122_dialog");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) dialog.getView().findViewById(R.id.et_name)).setText("张三");
        ((EditText) dialog.getView().findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) dialog.getView().findViewById(R.id.et_id_code)).setText("110101199001011237");
        dialog.getView().findViewById(R.id.tv_submit).performClick();
        Intent checked = new Intent(SlidingCodeActivity.ACTION_SUCCESS);
        checked.putExtra("key_check_data", "slide-ok");
        LocalBroadcastManager.getInstance(page).sendBroadcast(checked);

        waitUntil(30000, () -> loginDialogOf(page) != null);
        EditText idCode = loginDialogOf(page).findViewById(R.id.query_122_login_id_code_input);
        assertEquals("110101199001011237", idCode.getText().toString());
    }

    private static Dialog loginDialogOf(Activity page) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context context = d.getContext();
            while (context instanceof ContextWrapper && context != page) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (d instanceof Login122Dialog && d.isShowing() && context == page) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void theSaleButtonSendsTheOwnersPhoneIntactToTheSharePage() throws Exception {
        VehicleEntity car = new VehicleEntity();
        car.setCarno("粤C00004");
        car.setCarType("02");
        car.setCarName("大众 帕萨特");
        car.setSerialId("102");
        car.setPhoneNumber("+8613800000000");
        VehicleRepository.getInstance().saveVehicle(car, new ArrayList<String>(), new ArrayList<cn.callalin.calmetec.entity.CityInputEntity>());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WeiZhangListActivity.start(caller, "粤C00004", "02");
        WeiZhangListActivity page = Robolectric.buildActivity(WeiZhangListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        waitUntil(30000, Duration.ofMillis(200), () -> page.findViewById(R.id.weizhang_list_car_sale_button) != null
                && page.findViewById(R.id.weizhang_list_car_sale_button).hasOnClickListeners());
        page.findViewById(R.id.weizhang_list_car_sale_button).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        cn.callalin.android.core.webview.HtmlExtra extra = (cn.callalin.android.core.webview.HtmlExtra)
                opened.getSerializableExtra(cn.callalin.android.core.webview.HtmlWebFragment.EXTRA_HTML);
        assertEquals("+8613800000000", android.net.Uri.parse(extra.getUrl()).getQueryParameter("userPhone"));
    }
}
