package cn.callalin.calmetec.addcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.waitUntil;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.activities.EditCarActivity;
import cn.callalin.calmetec.activities.SelectCityPrefixActivity;
import cn.callalin.calmetec.activities.WeiZhangListActivity;
import server.BackendServer;
import vehicle.VehicleRepository;

/**
 * Add car: the plate prefix is picked from the prefix list, the city's fields are filled and the
 * car is saved and its violation page opened; Edit car deletes a stored car.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCarTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static <T extends View> List<T> find(View root, Class<T> type, int id, List<T> into) {
        if (type.isInstance(root) && (id == 0 || root.getId() == id)) {
            into.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, id, into);
            }
        }
        return into;
    }

    private static View textView(View root, String text) {
        for (TextView view : find(root, TextView.class, 0, new ArrayList<TextView>())) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void pickedPrefixAndCityFieldsSaveTheCarAndOpenItsViolations() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AddCarActivity.start(caller);
        final AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final View form = add.getWindow().getDecorView();

        ((EditText) form.findViewById(R.id.et_car_no)).setText("A54321");
        form.findViewById(R.id.tv_carno_prefix).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(SelectCityPrefixActivity.class.getName(), pick.getComponent().getClassName());
        final SelectCityPrefixActivity picker = Robolectric.buildActivity(SelectCityPrefixActivity.class, pick).setup().get();
        // The list row of the J group, as the list shows it when scrolled there.
        android.widget.ListView list = picker.findViewById(R.id.list_view);
        View jGroup = null;
        for (int i = 0; jGroup == null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            jGroup = textView(row, "京") != null ? row : null;
        }
        textView(jGroup, "京").performClick();
        assertEquals("京", shadowOf(picker).getResultIntent().getStringExtra("prefix"));

        // Beijing asks for the engine number.
        waitUntil(15000, () -> !find(form, EditText.class, R.id.et_value, new ArrayList<EditText>()).isEmpty());
        find(form, EditText.class, R.id.et_value, new ArrayList<EditText>()).get(0).setText("123456");
        form.findViewById(R.id.btn_query_bottom).performClick();

        Intent page = shadowOf(add).getNextStartedActivity();
        assertEquals(WeiZhangListActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("京A54321", page.getStringExtra("car_no"));
        assertNotNull(VehicleRepository.getInstance().findVehicle("京A54321", "02"));
    }

    @Test
    public void deletingAStoredCarRemovesItAndTellsTheOtherScreens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        cn.callalin.calmetec.entity.VehicleEntity car = new cn.callalin.calmetec.entity.VehicleEntity();
        car.setCarno("沪B67890");
        car.setCarType("02");
        VehicleRepository.getInstance().saveVehicle(car);
        final List<String> deleted = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                deleted.add(intent.getStringExtra("key_extra_data_car_no"));
            }
        }, new IntentFilter("cn.callalin.calmetec.action_delete_car"));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditCarActivity.startForCar(caller, "沪B67890", "02");
        EditCarActivity edit = Robolectric.buildActivity(EditCarActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(edit.isFinishing());
        assertNull(VehicleRepository.getInstance().findVehicle("沪B67890", "02"));
        assertEquals("沪B67890", deleted.get(0));
    }
}
