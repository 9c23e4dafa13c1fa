package cn.callalin.drunkremind.android.ui.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSupport.poll;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.android.optimus.lib.R;
import server.BackendServer;

/** Used-car valuation: the result screen asks the used-car service and shows the prices. */
@RunWith(RobolectricTestRunner.class)
public class CarEvaluationResultActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static CarEvaluationResultActivity open(int model) throws Exception {
        CarInfo car = new CarInfo();
        car.model = model;
        car.city = 110100;
        car.cityName = "北京";
        car.boardTime = "2022-05";
        car.mileage = 42000;
        car.modelName = "1.5L 自动舒适版";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarEvaluationResultActivity.class);
        intent.putExtra("__car_evaluation_type", 1);
        intent.putExtra("__car_evaluation_car_info", car);
        CarEvaluationResultActivity activity = Robolectric.buildActivity(CarEvaluationResultActivity.class, intent).setup().get();
        return activity;
    }

    private static String waitForText(CarEvaluationResultActivity activity, int id) throws Exception {
        TextView view = (TextView) activity.findViewById(id);
        poll(10000, () -> view.getText().length() != 0);
        return view.getText().toString();
    }

    @Test
    public void buyValuationShowsThePricesOfTheService() throws Exception {
        int before = BackendServer.start().received.size();
        CarEvaluationResultActivity activity = open(300101);

        String evaluated = waitForText(activity, R.id.evaluated_price);
        // New price 129,900 yuan, four years old, 42,000 km: worth well below the new price.
        float price = Float.parseFloat(evaluated);
        assertTrue(evaluated, price > 5 && price < 12.99f);
        assertEquals("12.99万", ((TextView) activity.findViewById(R.id.newcar_price)).getText().toString());
        boolean asked = false;
        for (BackendServer.Request request : BackendServer.start().received.subList(before, BackendServer.start().received.size())) {
            asked |= "/api/open/car/evaluate.htm".equals(request.path) && "300101".equals(request.param("model"))
                    && "2022".equals(request.param("boardYear")) && "42000".equals(request.param("mileage"));
        }
        assertTrue("evaluate request sent", asked);
    }

    @Test
    public void modelWithoutValuationShowsTheNoValuationDialog() throws Exception {
        // The service answers -10030 for a model it cannot value.
        CarEvaluationResultActivity activity = open(999999);
        long end = System.currentTimeMillis() + 10000;
        android.support.v4.app.Fragment dialog = null;
        while (dialog == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof android.support.v4.app.DialogFragment) {
                    dialog = f;
                }
            }
            Thread.sleep(10);
        }
        assertTrue("no-valuation dialog shown", dialog != null);
        assertTrue("cannot be cancelled", !((android.support.v4.app.DialogFragment) dialog).isCancelable());
        assertEquals("", ((TextView) activity.findViewById(R.id.evaluated_price)).getText().toString());
    }
}
